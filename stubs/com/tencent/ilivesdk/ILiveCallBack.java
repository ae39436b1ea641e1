package com.tencent.ilivesdk;

/**
 * Stand-in for Tencent's iLiveSDK callback.
 */
public interface ILiveCallBack<T>
{
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
