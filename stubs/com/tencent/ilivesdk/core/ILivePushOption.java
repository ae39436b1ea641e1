package com.tencent.ilivesdk.core;

/**
 * Stand-in for Tencent's push option.
 */
public class ILivePushOption
{
}
