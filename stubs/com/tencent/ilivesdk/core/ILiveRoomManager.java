package com.tencent.ilivesdk.core;

import android.hardware.Camera;

import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveConstants;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Tencent's live-video server and room manager: one room at a time.
 */
public class ILiveRoomManager
{

    private static final ILiveRoomManager instance = new ILiveRoomManager();

    private ILiveRoomConfig config;
    private AVRootView roomView;
    private int activeCameraId = ILiveConstants.NONE_CAMERA;
    private String recordFile;
    private long lastChannelId;
    private final Set<Long> pushingChannels = new HashSet<>();

    public static ILiveRoomManager getInstance()
    {
        return instance;
    }

    public void init(ILiveRoomConfig config)
    {
        this.config = config;
    }

    public void initAvRootView(AVRootView view)
    {
        roomView = view;
        view.createSubViews();
    }

    public AVRootView getRoomView()
    {
        return roomView;
    }

    private AVContext context()
    {
        return ILiveSDK.getInstance().getAVContext();
    }

    private int roomCode()
    {
        AVContext context = context();
        return context != null && context.getRoom() != null ? ILiveConstants.NO_ERR : ILiveConstants.ERR_NOT_IN_ROOM;
    }

    public void createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack)
    {
        // In this stub roomId and option are ignored, so every room number opens the same single
        // room, whereas the real SDK creates the room with that id.
        enterRoom(null, callBack);
    }

    public void joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack)
    {
        enterRoom(option.hostId, callBack);
    }

    private void enterRoom(String hostId, ILiveCallBack callBack)
    {
        String myUserId = ILiveLoginManager.getInstance().getMyUserId();
        int code = ILiveConstants.NO_ERR;
        if (config == null)
        {
            code = ILiveConstants.ERR_NOT_INIT;
        } else if (context() == null)
        {
            code = ILiveConstants.ERR_NOT_LOGIN;
        } else if (roomCode() == ILiveConstants.NO_ERR)
        {
            code = ILiveConstants.ERR_WRONG_STATE;
        } else if (hostId == null)
        {
            context().setRoom(new AVRoomMulti(myUserId));
        } else
        {
            context().setRoom(new AVRoomMulti(myUserId, hostId));
            if (roomView != null)
            {
                roomView.renderVideo(hostId);
            }
        }
        ILiveSDK.answer(callBack, null, code, "enter room error");
    }

    public int quitRoom(ILiveCallBack callBack)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR)
        {
            enableCamera(activeCameraId, false);
            enableMic(false);
            if (roomView != null)
            {
                roomView.closeVideo(null);
            }
            context().setRoom(null);
            recordFile = null;
            pushingChannels.clear();
        }
        ILiveSDK.answer(callBack, null, code, "not in room");
        return code;
    }

    public void changeRole(String role, ILiveCallBack callBack)
    {
        // In this stub the role is ignored and only whether a room is open decides the result,
        // whereas the real SDK switches the member's role.
        ILiveSDK.answer(callBack, null, roomCode(), "not in room");
    }

    public int enableCamera(int cameraId, boolean enable)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR)
        {
            AVVideoCtrl videoCtrl = context().getVideoCtrl();
            if (videoCtrl.getCamera() != null)
            {
                videoCtrl.getCamera().release();
            }
            String myUserId = ILiveLoginManager.getInstance().getMyUserId();
            if (roomView != null)
            {
                roomView.closeVideo(myUserId);
            }
            activeCameraId = enable ? cameraId : ILiveConstants.NONE_CAMERA;
            videoCtrl.setCamera(enable ? Camera.open(cameraId) : null);
            if (enable && roomView != null)
            {
                roomView.renderVideo(myUserId);
            }
        }
        return code;
    }

    public int getActiveCameraId()
    {
        return activeCameraId;
    }

    public int enableMic(boolean enable)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR)
        {
            context().getAudioCtrl().setMicOn(enable);
        }
        return code;
    }

    public int enableSpeaker(boolean enable)
    {
        // In this stub speaker, beauty and whitening settings have no effect, and each call only
        // reports whether a room is open.
        return roomCode();
    }

    public int enableBeauty(float value)
    {
        return roomCode();
    }

    public int enableWhite(float value)
    {
        return roomCode();
    }

    public void startRecordVideo(ILiveRecordOption option, ILiveCallBack callBack)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR)
        {
            recordFile = option.fileName;
        }
        ILiveSDK.answer(callBack, null, code, "not in room");
    }

    public void stopRecordVideo(ILiveCallBack<List<String>> callBack)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR && recordFile == null)
        {
            code = ILiveConstants.ERR_WRONG_STATE;
        }
        ILiveSDK.answer(callBack, Collections.singletonList(recordFile), code, "no record");
        recordFile = null;
    }

    public void startPushStream(ILivePushOption option, ILiveCallBack<TIMAvManager.StreamRes> callBack)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR)
        {
            // In this stub no stream is sent anywhere, and the call only records a fresh channel
            // id to hand back.
            pushingChannels.add(++lastChannelId);
        }
        ILiveSDK.answer(callBack, new TIMAvManager.StreamRes(lastChannelId), code, "not in room");
    }

    public void stopPushStream(long channelId, ILiveCallBack callBack)
    {
        int code = roomCode();
        if (code == ILiveConstants.NO_ERR && !pushingChannels.remove(channelId))
        {
            code = ILiveConstants.ERR_WRONG_STATE;
        }
        ILiveSDK.answer(callBack, null, code, "no push");
    }

    public ILiveQualityData getQualityData()
    {
        return roomCode() == ILiveConstants.NO_ERR ? new ILiveQualityData() : null;
    }

    public void onDestory()
    {
        quitRoom(null);
        roomView = null;
    }
}
