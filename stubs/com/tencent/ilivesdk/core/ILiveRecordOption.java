package com.tencent.ilivesdk.core;

/**
 * Stand-in for Tencent's record option.
 */
public class ILiveRecordOption
{

    String fileName;

    public ILiveRecordOption fileName(String fileName)
    {
        this.fileName = fileName;
        return this;
    }
}
