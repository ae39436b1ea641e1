/*
 * Wraps the Tencent iLive SDK in one process-wide object. It sets up the SDK and its room manager,
 * logs in to and out of IM, and forwards room, camera, audio, video-view, recording and streaming
 * calls. Some calls go straight to ILiveSDK or ILiveRoomManager; others go to four helper objects
 * this instance owns. A login result goes to the caller's callback and is also broadcast as an
 * EIMLoginSuccess or EIMLoginError event through SDEventManager. initAvRootView hands the
 * video-view helper to the room view, so layout and per-view listeners are attached when the sub
 * views are created. Beauty and whitening take a 0-100 progress value and scale it to the SDK's
 * 0-9 range.
 */
package com.raltedex.live.ilivesdk;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.raltedex.library.utils.LogUtil;
import com.raltedex.live.common.AppRuntimeWorker;
import com.raltedex.live.utils.ReporterUtil;
import com.sunday.eventbus.SDEventManager;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveQualityData;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.List;

public class LiveSDK
{

    /**
     * Created lazily by getInstance and then shared by every caller in the process.
     */
    private static LiveSDK sInstance;

    /**
     * Room state such as whether a room was entered, its id and the video count lives in this
     * helper; isEnterRoom, getRoomId, getVideoCount and exitRoom all read the same instance.
     */
    private LiveRoomHelper roomHelper = new LiveRoomHelper();
    private LiveCameraHelper cameraHelper = new LiveCameraHelper();
    private LiveAudioHelper audioHelper = new LiveAudioHelper();
    /**
     * This same instance is installed as the room view's sub-view-created listener in
     * initAvRootView, and it also holds the listener passed to registerVideoViewListener.
     */
    private LiveVideoViewHelper videoViewHelper = new LiveVideoViewHelper();

    /**
     * Set when a login request is sent and cleared in both the success and error callbacks; while
     * it is true, further login calls return without doing anything.
     */
    private boolean isInLogin = false;

    /**
     * Private so that instances come only from getInstance.
     */
    private LiveSDK()
    {
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static LiveSDK getInstance()
    {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (sInstance == null)
        {
            synchronized (LiveSDK.class)
            {
                if (sInstance == null)
                {
                    sInstance = new LiveSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * SDK 初始化
     *
     * @param context     应用程序上下文
     * @param sdkAppId    应用标识
     * @param accountType 账号类型
     */
    public void initSdk(Context context, int sdkAppId, int accountType)
    {
        // 初始化
        ILiveSDK.getInstance().initSdk(context, sdkAppId, accountType);
        // 初始化房间管理器
        ILiveRoomManager.getInstance().init(new ILiveRoomConfig<>());
    }

    /**
     * 登录im
     *
     * @param userId
     * @param userSig
     * @param callback
     */
    public void login(final String userId, final String userSig, final ILiveCallBack callback)
    {
        // A call made while another login is pending is dropped without invoking its callback, so
        // that caller never gets a success or error result.
        if (!isInLogin)
        {
            LogUtil.i("login start------>");
            // The flag is raised before the request is sent, so any login arriving before the SDK
            // answers is rejected by the check above.
            isInLogin = true;
            ILiveLoginManager.getInstance().iLiveLogin(userId, userSig, new ILiveCallBack()
            {
                @Override
                public void onSuccess(Object data)
                {
                    LogUtil.i("login success");
                    // The flag is cleared before the event and the callback run, so a listener can
                    // start a new login from inside either of them.
                    isInLogin = false;
                    // Event subscribers are notified first and the caller's callback, which may be
                    // null, runs afterwards.
                    SDEventManager.post(new EIMLoginSuccess());
                    if (callback != null)
                    {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg)
                {
                    LogUtil.e("login error:" + errCode + "," + errMsg);
                    // Login failures go to ReporterUtil as well as the log, while logout failures
                    // are only logged.
                    ReporterUtil.reportUserError("login error:" + errCode + "," + errMsg);
                    isInLogin = false;
                    // The event carries the SDK's error code and message so subscribers do not
                    // need the callback.
                    EIMLoginError event = new EIMLoginError();
                    event.errCode = errCode;
                    event.errMsg = errMsg;
                    SDEventManager.post(event);
                    if (callback != null)
                    {
                        callback.onError(module, errCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * 注销IM
     *
     * @param callback
     */
    public void logout(final ILiveCallBack callback)
    {
        // Unlike login there is no in-progress guard here, so every call sends its own logout
        // request; the callback may be null.
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                LogUtil.i("logout success");
                if (callback != null)
                {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
                LogUtil.e("logout error:" + errCode + "," + errMsg);
                if (callback != null)
                {
                    callback.onError(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 返回用户id
     *
     * @return
     */
    public String getMyUserId()
    {
        return ILiveLoginManager.getInstance().getMyUserId();
    }

    /**
     * 返回TILVB上下文对象
     *
     * @return
     */
    public AVContext getAVContext()
    {
        return ILiveSDK.getInstance().getAVContext();
    }

    /**
     * 获取音频控制对象
     *
     * @return
     */
    public AVAudioCtrl getAvAudioCtrl()
    {
        return ILiveSDK.getInstance().getAvAudioCtrl();
    }

    /**
     * 获取视频控制对象
     *
     * @return
     */
    public AVVideoCtrl getAvVideoCtrl()
    {
        return ILiveSDK.getInstance().getAvVideoCtrl();
    }

    /**
     * 上下文是否已经启动
     *
     * @return
     */
    public boolean isContextStarted()
    {
        // Treated as started whenever the SDK returns a non-null AVContext; nothing else is
        // checked.
        return getAVContext() != null;
    }

    /**
     * 初始化AvRootView
     *
     * @param avRootView
     */
    public void initAvRootView(AVRootView avRootView)
    {
        // A null view is ignored silently, leaving no sub-view listener installed and no view
        // given to the room manager.
        if (avRootView != null)
        {
            avRootView.setAutoOrientation(false);
            // Registering the helper means onSubViewCreated will lay out the video views and
            // attach tap and first-frame listeners to them.
            avRootView.setSubCreatedListener(videoViewHelper);
            ILiveRoomManager.getInstance().initAvRootView(avRootView);
        }
    }

    /**
     * 获取房间视图
     *
     * @return
     */
    public AVRootView getRoomView()
    {
        return ILiveRoomManager.getInstance().getRoomView();
    }

    /**
     * 注册视频控件相关回调
     *
     * @param listener
     */
    public void registerVideoViewListener(LiveVideoViewHelper.LiveVideoViewListener listener)
    {
        // The helper keeps a single listener, so registering replaces any listener that was set
        // earlier.
        videoViewHelper.registerVideoViewListener(listener);
    }

    /**
     * 反注册视频控件相关回调
     *
     * @param listener
     */
    public void unregisterVideoViewListener(LiveVideoViewHelper.LiveVideoViewListener listener)
    {
        // The helper ignores which listener is passed and clears whatever one is currently held.
        videoViewHelper.unregisterVideoViewListener(listener);
    }


    /**
     * 某个点是否触摸在小视频视图上面
     *
     * @param event
     * @return
     */
    public boolean isTouchSmallVideoView(MotionEvent event)
    {
        // Only the small views at indexes 1 to 3 are tested; the full-screen view is not.
        return videoViewHelper.isTouchSmallVideoView(event);
    }

    /**
     * 进房
     *
     * @param roomId
     * @param isCreater
     * @param createrId
     */
    public void enterRoom(final int roomId, final boolean isCreater, final String createrId)
    {
        // The arguments are passed through unchanged; entry state is then kept in roomHelper.
        roomHelper.enterRoom(roomId, isCreater, createrId);
    }

    /**
     * 是否进入房间
     *
     * @return true-已经进入房间
     */
    public boolean isEnterRoom()
    {
        return roomHelper.isEnterRoom();
    }

    /**
     * 切换身份为普通观众
     */
    public void change2Viewer(final ILiveCallBack callback)
    {
        roomHelper.change2Viewer(callback);
    }

    /**
     * 切换身份为视频观众
     */
    public void change2VideoViewer(final ILiveCallBack callback)
    {
        roomHelper.change2VideoViewer(callback);
    }

    /**
     * 获取当前同时显示视频的个数
     *
     * @return
     */
    public int getVideoCount()
    {
        return roomHelper.getVideoCount();
    }

    /**
     * 离开房间
     */
    public int exitRoom()
    {
        return roomHelper.exitRoom();
    }

    /**
     * 获取房间号
     *
     * @return
     */
    public int getRoomId()
    {
        return roomHelper.getRoomId();
    }

    /**
     * 获取房间对象
     *
     * @return
     */
    public AVRoomMulti getRoom()
    {
        // Returns null until the SDK has an AVContext; getMemberCount turns that case into 0.
        AVContext context = getAVContext();
        if (context != null)
        {
            return context.getRoom();
        }
        return null;
    }

    /**
     * 返回房间人数
     *
     * @return
     */
    public int getMemberCount()
    {
        AVRoomMulti room = getRoom();
        if (room != null)
        {
            // The count is the number of endpoints the room object reports.
            return room.getEndpointCount();
        }
        return 0;
    }

    //----------------------------------------mic start--------------------------------------------------------------------------------------

    /**
     * 启用麦克风
     *
     * @param enable
     * @return
     */
    public int enableMic(boolean enable)
    {
        // The room manager's result code is returned unchanged; enableSpeaker below works the same
        // way.
        return ILiveRoomManager.getInstance().enableMic(enable);
    }

    /**
     * 启用扬声器
     *
     * @param enable
     * @return
     */
    public int enableSpeaker(boolean enable)
    {
        return ILiveRoomManager.getInstance().enableSpeaker(enable);
    }

    //----------------------------------------camera start--------------------------------------------------------------------------------------

    /**
     * 启用前置摄像头
     */
    public int enableFrontCamera()
    {
        // All camera methods delegate to cameraHelper and return its values unchanged.
        return cameraHelper.enableFrontCamera();
    }

    /**
     * 启用后置摄像头
     */
    public int enableBackCamera()
    {
        return cameraHelper.enableBackCamera();
    }

    /**
     * 使用上一次使用过的摄像头
     */
    public int enableLastCamera()
    {
        return cameraHelper.enableLastCamera();
    }

    /**
     * 获取当前正在使用的摄像头
     *
     * @return
     */
    public int getActiveCameraId()
    {
        return cameraHelper.getActiveCameraId();
    }

    /**
     * 是否正在使用前置摄像头
     *
     * @return
     */
    public boolean isFrontCamera()
    {
        return cameraHelper.isFrontCamera();
    }

    /**
     * 是否正在使用后置摄像头
     *
     * @return
     */
    public boolean isBackCamera()
    {
        return cameraHelper.isBackCamera();
    }

    /**
     * 切换摄像头
     */
    public int switchCamera()
    {
        return cameraHelper.switchCamera();
    }

    /**
     * 关闭摄像头
     */
    public int disableCamera()
    {
        return cameraHelper.disableCamera();
    }

    /**
     * 设置闪光灯
     *
     * @param enable
     */
    public void enableFlash(boolean enable)
    {
        cameraHelper.enableFlash(enable);
    }

    /**
     * 获取相机参数
     *
     * @return
     */
    public Camera.Parameters getCameraParameters()
    {
        return cameraHelper.getCameraParameters();
    }

    /**
     * 设置相机参数
     *
     * @param parameters
     */
    public void setCameraParameters(Camera.Parameters parameters)
    {
        cameraHelper.setCameraParameters(parameters);
    }

    /**
     * 获取相机实体
     *
     * @return
     */
    public Camera getCamera()
    {
        return cameraHelper.getCamera();
    }

    //----------------------------------------audio start--------------------------------------------------------------------------------------

    /**
     * 注册音频相关监听
     *
     * @param listener
     */
    public void registerAudioDataCallback(AVAudioCtrl.RegistAudioDataCompleteCallback listener)
    {
        // All audio methods delegate to audioHelper; sourceType selects which audio data source
        // the frame description applies to.
        audioHelper.registerAudioDataCallback(listener);
    }

    /**
     * 获取音频数据格式描述
     *
     * @param sourceType 音频数据源类型
     * @return
     */
    public AVAudioCtrl.AudioFrameDesc getAudioDataFormat(int sourceType)
    {
        return audioHelper.getAudioDataFormat(sourceType);
    }

    /**
     * 设置音频数据格式描述
     *
     * @param sourceType 音频数据源类型
     * @param desc
     */
    public void setAudioDataFormat(int sourceType, AVAudioCtrl.AudioFrameDesc desc)
    {
        audioHelper.setAudioDataFormat(sourceType, desc);
    }

    /**
     * 设置麦克风音量
     *
     * @param gain
     */
    public void setVolumeMic(float gain)
    {
        audioHelper.setVolumeMic(gain);
    }

    //----------------------------------------beauty and white start--------------------------------------------------------------------------------------

    /**
     * 启用美颜
     *
     * @param enable
     */
    public int enableBeauty(boolean enable)
    {
        // Enabling reapplies the progress saved in AppRuntimeWorker, and disabling sends 0, which
        // maps to SDK level 0. For example, a saved progress of 50 is applied as level 4.5.
        int progress;
        if (enable)
        {
            progress = AppRuntimeWorker.getBeautyProgress();
        } else
        {
            progress = 0;
        }
        return inputBeauty(progress);
    }

    /**
     * 美颜
     *
     * @param progress 0-100
     */
    public int inputBeauty(int progress)
    {
        // Returns -1 when progress is outside 0-100; in that case the SDK is not called and
        // nothing is logged. Otherwise the SDK's own result is returned.
        int result = -1;
        if (progress >= 0 && progress <= 100)
        {
            float realValue = getRealBeautyValue(progress);
            result = ILiveRoomManager.getInstance().enableBeauty(realValue);
            LogUtil.i("inputBeauty progress:" + progress + " realValue:" + realValue);
        }
        return result;
    }

    /**
     * 获取美颜/美白真实值
     *
     * @param value 0-100
     * @return 0-9
     */
    private float getRealBeautyValue(int value)
    {
        // Linear scale from 0-100 to 0-9: 0 gives 0, 50 gives 4.5 and 100 gives 9. The float
        // divisor keeps fractional levels, whereas integer division would turn 50/100 into 0.
        return value / 100f * 9f;
    }

    /**
     * 启用美白
     *
     * @param enable
     */
    public int enableWhite(boolean enable)
    {
        // Same flow as enableBeauty, but it reads the saved whitening progress.
        int progress;
        if (enable)
        {
            progress = AppRuntimeWorker.getWhiteProgress();
        } else
        {
            progress = 0;
        }
        return inputWhite(progress);
    }

    /**
     * 美白
     *
     * @param progress 0-100
     * @return
     */
    public int inputWhite(int progress)
    {
        // Same 0-100 check and -1 result as inputBeauty; whitening reuses the beauty scaling, so
        // it also lands in 0-9.
        int result = -1;
        if (progress >= 0 && progress <= 100)
        {
            float realValue = getRealBeautyValue(progress);
            result = ILiveRoomManager.getInstance().enableWhite(realValue);
            LogUtil.i("inputWhite progress:" + progress + " realValue:" + realValue);
        }
        return result;
    }

    //----------------------------------------record start--------------------------------------------------------------------------------------

    /**
     * 开始录制
     *
     * @param option
     * @param callBack
     */
    public void startRecordVideo(ILiveRecordOption option, ILiveCallBack callBack)
    {
        // The recording option and callback are passed to the room manager unchanged.
        ILiveRoomManager.getInstance().startRecordVideo(option, callBack);
    }

    /**
     * 结束录制
     *
     * @param callBack
     */
    public void stopRecordVideo(ILiveCallBack<List<String>> callBack)
    {
        // On success the callback receives a list of strings from the room manager.
        ILiveRoomManager.getInstance().stopRecordVideo(callBack);
    }

    //----------------------------------------push start--------------------------------------------------------------------------------------

    /**
     * 开始推流
     *
     * @param option
     * @param callBack
     */
    public void startPushStream(ILivePushOption option, ILiveCallBack<TIMAvManager.StreamRes> callBack)
    {
        // On success the callback receives the SDK's StreamRes for the started push.
        ILiveRoomManager.getInstance().startPushStream(option, callBack);
    }

    /**
     * 停止推流
     *
     * @param channelId
     * @param callBack
     */
    public void stopPushStream(long channelId, ILiveCallBack callBack)
    {
        // channelId is passed through unchanged to pick the stream to stop.
        ILiveRoomManager.getInstance().stopPushStream(channelId, callBack);
    }

    //----------------------------------------quality start--------------------------------------------------------------------------------------

    public ILiveQualityData getQualityData()
    {
        return ILiveRoomManager.getInstance().getQualityData();
    }

    public void onPause()
    {
        // When the room manager has no view, for example before initAvRootView, both onPause and
        // onResume do nothing.
        AVRootView roomView = getRoomView();
        if (roomView != null)
        {
            roomView.onPause();
        }
    }

    public void onResume()
    {
        AVRootView roomView = getRoomView();
        if (roomView != null)
        {
            roomView.onResume();
        }
    }

    //----------------------------------------destroy start--------------------------------------------------------------------------------------

    public void onDestroy()
    {
        // Only the room manager is torn down; this object's login flag and helpers are left as
        // they are.
        ILiveRoomManager.getInstance().onDestory();
    }

}
