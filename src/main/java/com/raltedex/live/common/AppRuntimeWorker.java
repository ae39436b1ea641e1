/*
 * Holds the beauty and whitening progress as process-wide static fields, so any caller can store a
 * value and read it back later. Values are kept exactly as given, and both start at 0.
 */
package com.raltedex.live.common;

/**
 * 保存app运行期间的美颜和美白进度(0-100), 未保存前为0
 */
public class AppRuntimeWorker
{

    private static int beautyProgress;
    private static int whiteProgress;

    public static int getBeautyProgress()
    {
        return beautyProgress;
    }

    public static void setBeautyProgress(int progress)
    {
        beautyProgress = progress;
    }

    public static int getWhiteProgress()
    {
        return whiteProgress;
    }

    public static void setWhiteProgress(int progress)
    {
        whiteProgress = progress;
    }
}
