/*
 * Enters, leaves and changes role in an iLive room, keeping the room id and an entered flag that
 * the getters report. enterRoom stores the id at once but sets the flag only when the room
 * manager's callback succeeds; exitRoom clears both before quitting, whatever the quit outcome. A
 * role change turns the camera and mic on or off through LiveSDK only after the change succeeds,
 * and then passes the result to the caller's optional callback.
 */
package com.raltedex.live.ilivesdk;

import android.view.View;

import com.raltedex.library.utils.LogUtil;
import com.raltedex.live.utils.ReporterUtil;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

/**
 * 房间相关: 进房, 切换身份, 退房
 */
public class LiveRoomHelper
{

    // 视频观众
    private static final String ROLE_VIDEO_VIEWER = "LiveGuest";
    // 普通观众
    private static final String ROLE_VIEWER = "Guest";

    private int roomId;
    private boolean isEnterRoom = false;

    /**
     * 进房, isCreater为true时创建房间, 否则加入createrId的房间
     */
    public void enterRoom(final int roomId, final boolean isCreater, final String createrId)
    {
        // Stored before the request, so getRoomId already reports this id while entry is pending,
        // and keeps reporting it even if entry fails.
        this.roomId = roomId;
        ILiveCallBack callBack = new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                isEnterRoom = true;
                LogUtil.i("enterRoom success:" + roomId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
                // A failure is both logged and reported, and the entered flag stays unchanged.
                LogUtil.e("enterRoom error:" + errCode + "," + errMsg);
                ReporterUtil.reportUserError("enterRoom error:" + errCode + "," + errMsg);
            }
        };
        // The creator id goes into the room option for both creating and joining.
        ILiveRoomOption option = new ILiveRoomOption(createrId);
        if (isCreater)
        {
            ILiveRoomManager.getInstance().createRoom(roomId, option, callBack);
        } else
        {
            ILiveRoomManager.getInstance().joinRoom(roomId, option, callBack);
        }
    }

    public boolean isEnterRoom()
    {
        return isEnterRoom;
    }

    public int getRoomId()
    {
        return roomId;
    }

    /**
     * 切换身份为视频观众, 成功后打开上一次的摄像头和麦克风
     */
    public void change2VideoViewer(final ILiveCallBack callback)
    {
        changeRole(ROLE_VIDEO_VIEWER, true, callback);
    }

    /**
     * 切换身份为普通观众, 成功后关闭摄像头和麦克风
     */
    public void change2Viewer(final ILiveCallBack callback)
    {
        changeRole(ROLE_VIEWER, false, callback);
    }

    private void changeRole(final String role, final boolean enable, final ILiveCallBack callback)
    {
        ILiveRoomManager.getInstance().changeRole(role, new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                LogUtil.i("changeRole success:" + role);
                // Camera and mic follow the same flag: on for the video viewer role, off for the
                // plain viewer role. The caller hears of success only after both have been
                // switched.
                if (enable)
                {
                    LiveSDK.getInstance().enableLastCamera();
                } else
                {
                    LiveSDK.getInstance().disableCamera();
                }
                LiveSDK.getInstance().enableMic(enable);
                if (callback != null)
                {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
                LogUtil.e("changeRole error:" + errCode + "," + errMsg);
                if (callback != null)
                {
                    callback.onError(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 显示视频的视图个数
     */
    public int getVideoCount()
    {
        int count = 0;
        AVRootView avRootView = LiveSDK.getInstance().getRoomView();
        if (avRootView != null)
        {
            // Checks only the first four view slots and counts those that exist and are visible;
            // with no root view the count is 0. For example, a main view plus one visible small
            // view gives 2.
            for (int i = 0; i < 4; i++)
            {
                AVVideoView avVideoView = avRootView.getViewByIndex(i);
                if (avVideoView != null && avVideoView.getVisibility() == View.VISIBLE)
                {
                    count++;
                }
            }
        }
        return count;
    }

    public int exitRoom()
    {
        // Cleared before the quit request, so isEnterRoom is false and getRoomId is 0 even if
        // quitting fails.
        isEnterRoom = false;
        roomId = 0;
        // Returns the room manager's immediate result code; the asynchronous outcome is only
        // logged.
        return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                LogUtil.i("exitRoom success");
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
                LogUtil.e("exitRoom error:" + errCode + "," + errMsg);
            }
        });
    }
}
