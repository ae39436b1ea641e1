package com.raltedex.live.utils;

import android.util.Log;

/**
 * 错误上报, 没有上报服务, 写到自己tag的日志里面
 */
public class ReporterUtil
{

    private static final String TAG = "ReporterUtil";

    /**
     * 上报用户错误
     *
     * @param msg
     */
    public static void reportUserError(String msg)
    {
        Log.e(TAG, msg);
    }
}
