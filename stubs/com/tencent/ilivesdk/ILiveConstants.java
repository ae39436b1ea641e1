package com.tencent.ilivesdk;

/**
 * Stand-in for Tencent's iLiveSDK constants: the cameras and the codes the stand-ins answer with.
 */
public class ILiveConstants
{
    public static final int NO_ERR = 0;
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;
    public static final int NONE_CAMERA = -1;

    public static final int ERR_NOT_INIT = 8001;
    public static final int ERR_INVALID_PARAM = 8002;
    public static final int ERR_NOT_LOGIN = 8003;
    public static final int ERR_NOT_IN_ROOM = 8004;
    public static final int ERR_WRONG_STATE = 8005;
}
