/*
 * Static helpers that write info and error messages to the Android log under one shared tag.
 */
package com.raltedex.library.utils;

import android.util.Log;

/**
 * 日志工具, 所有日志都写在同一个tag下面
 */
public class LogUtil
{

    private static final String TAG = "LogUtil";

    public static void i(String msg)
    {
        Log.i(TAG, msg);
    }

    public static void e(String msg)
    {
        Log.e(TAG, msg);
    }
}
