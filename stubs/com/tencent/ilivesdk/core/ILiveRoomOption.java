package com.tencent.ilivesdk.core;

/**
 * Stand-in for Tencent's room option: the host whose room is created or joined.
 */
public class ILiveRoomOption
{

    final String hostId;

    public ILiveRoomOption(String hostId)
    {
        this.hostId = hostId;
    }
}
