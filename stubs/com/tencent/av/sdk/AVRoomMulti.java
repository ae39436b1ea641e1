package com.tencent.av.sdk;

/**
 * Stand-in for Tencent's multi-member room: the identifiers of its endpoints.
 */
public class AVRoomMulti
{

    private final String[] endpoints;

    public AVRoomMulti(String... endpoints)
    {
        this.endpoints = endpoints;
    }

    public int getEndpointCount()
    {
        return endpoints.length;
    }
}
