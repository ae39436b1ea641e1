package com.tencent.ilivesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;

/**
 * Stand-in for Tencent's iLiveSDK entry: keeps the app context and, while logged in, the AVContext.
 */
public class ILiveSDK
{

    private static final ILiveSDK instance = new ILiveSDK();

    private Context appContext;
    private AVContext avContext;

    public static ILiveSDK getInstance()
    {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType)
    {
        // In this stub appId and accountType are ignored and only the context is stored, whereas
        // the real SDK uses them to set up its cloud services.
        this.appContext = context;
    }

    public Context getAppContext()
    {
        return appContext;
    }

    public AVContext getAVContext()
    {
        return avContext;
    }

    public void setAVContext(AVContext avContext)
    {
        this.avContext = avContext;
    }

    public AVAudioCtrl getAvAudioCtrl()
    {
        return avContext == null ? null : avContext.getAudioCtrl();
    }

    public AVVideoCtrl getAvVideoCtrl()
    {
        return avContext == null ? null : avContext.getVideoCtrl();
    }

    /**
     * Answers a callback later on the main looper, as the network would.
     */
    public static void answer(final ILiveCallBack callBack, final Object data, final int errCode, final String errMsg)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callBack == null)
                {
                    return;
                }
                if (errCode == ILiveConstants.NO_ERR)
                {
                    callBack.onSuccess(data);
                } else
                {
                    callBack.onError("ILiveSDK", errCode, errMsg);
                }
            }
        });
    }
}
