package com.tencent.ilivesdk.core;

import android.text.TextUtils;

import com.tencent.av.sdk.AVContext;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveConstants;
import com.tencent.ilivesdk.ILiveSDK;

/**
 * Stand-in for Tencent's sign-in service: a login starts the AVContext, a logout ends it.
 */
public class ILiveLoginManager
{

    private static final ILiveLoginManager instance = new ILiveLoginManager();

    private String myUserId;

    public static ILiveLoginManager getInstance()
    {
        return instance;
    }

    public void iLiveLogin(String userId, String userSig, ILiveCallBack callBack)
    {
        if (ILiveSDK.getInstance().getAppContext() == null)
        {
            ILiveSDK.answer(callBack, null, ILiveConstants.ERR_NOT_INIT, "sdk not init");
        } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig))
        {
            ILiveSDK.answer(callBack, null, ILiveConstants.ERR_INVALID_PARAM, "empty user id or sig");
        } else
        {
            // In this stub any non-empty user id and signature succeed at once, whereas a real
            // login has Tencent's servers check the signature.
            myUserId = userId;
            ILiveSDK.getInstance().setAVContext(new AVContext());
            ILiveSDK.answer(callBack, null, ILiveConstants.NO_ERR, null);
        }
    }

    public void iLiveLogout(ILiveCallBack callBack)
    {
        if (myUserId == null)
        {
            ILiveSDK.answer(callBack, null, ILiveConstants.ERR_NOT_LOGIN, "not login");
        } else
        {
            ILiveRoomManager.getInstance().quitRoom(null);
            ILiveSDK.getInstance().setAVContext(null);
            myUserId = null;
            ILiveSDK.answer(callBack, null, ILiveConstants.NO_ERR, null);
        }
    }

    public String getMyUserId()
    {
        return myUserId;
    }
}
