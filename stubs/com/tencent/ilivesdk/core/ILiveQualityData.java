package com.tencent.ilivesdk.core;

/**
 * Stand-in for Tencent's room quality data.
 */
public class ILiveQualityData
{
}
