package com.tencent.ilivesdk.core;

/**
 * Stand-in for Tencent's room manager configuration.
 */
public class ILiveRoomConfig<T>
{
}
