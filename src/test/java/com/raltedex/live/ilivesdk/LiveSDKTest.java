/*
 * Robolectric tests drive the LiveSDK singleton and record each callback result, video-view event
 * and EventBus login event as a string in answers. Each test then compares that list with the
 * expected order. Asynchronous answers arrive only when idle() runs the main looper, so where
 * idle() sits among the calls decides what each assertion can see. enterRoom() is the shared
 * setup, and tearDown takes the session apart again after each test.
 */
package com.raltedex.live.ilivesdk;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;

import com.raltedex.live.common.AppRuntimeWorker;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveConstants;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSDKTest
{

    private final LiveSDK sdk = LiveSDK.getInstance();
    /**
     * The callbacks, the listener and the event handlers all append here, so one list shows their
     * relative order.
     */
    private final List<String> answers = new ArrayList<>();

    private final LiveVideoViewHelper.LiveVideoViewListener listener = new LiveVideoViewHelper.LiveVideoViewListener()
    {
        @Override
        public void onSubCreated(AVRootView avRootView)
        {
            answers.add("sub");
        }

        @Override
        public void onFirstFrameRecved(int width, int height, int angle, String identifier, int index, AVVideoView avVideoView)
        {
            answers.add("frame " + index + " " + identifier);
        }

        @Override
        public void onClick(int index, AVVideoView avVideoView)
        {
            answers.add("click " + index);
        }
    };

    private ILiveCallBack record(final String step)
    {
        return new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                answers.add(step + " " + data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
                answers.add(step + " " + errCode + "," + errMsg);
            }
        };
    }

    /**
     * Receives login events only in the login test, the one that registers with EventBus.
     */
    @Subscribe
    public void onEvent(EIMLoginSuccess event)
    {
        answers.add("EIMLoginSuccess");
    }

    @Subscribe
    public void onEvent(EIMLoginError event)
    {
        answers.add("EIMLoginError " + event.errCode + "," + event.errMsg);
    }

    private static void idle()
    {
        // Runs only the tasks already due, without moving the clock; the audio test advances time
        // itself with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent up(float x, float y)
    {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    /**
     * Logs in, hands over a 1080x1920 root view and joins bob's room 1001.
     */
    private AVRootView enterRoom()
    {
        // idle() after login and again after the join lets both asynchronous answers arrive before
        // the caller checks room state.
        sdk.initSdk(RuntimeEnvironment.getApplication(), 1, 1);
        sdk.login("alice", "sig", null);
        idle();
        AVRootView rootView = new AVRootView(RuntimeEnvironment.getApplication());
        rootView.layout(0, 0, 1080, 1920);
        sdk.initAvRootView(rootView);
        sdk.enterRoom(1001, false, "bob");
        idle();
        return rootView;
    }

    @After
    public void tearDown()
    {
        // Runs after each test, whatever the test reached; the final idle() lets the logout answer
        // arrive.
        sdk.unregisterVideoViewListener(listener);
        sdk.exitRoom();
        sdk.onDestroy();
        sdk.logout(null);
        idle();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void loginPostsEventBeforeCallbackAndKeepsOnePending()
    {
        EventBus.getDefault().register(this);
        sdk.initSdk(RuntimeEnvironment.getApplication(), 1, 1);
        sdk.login("", "sig", record("empty"));
        // Sent while the empty-id login is still pending, this login is expected to be dropped
        // with no callback. The third login, sent after idle(), is expected to succeed.
        sdk.login("alice", "sig", record("dropped"));
        idle();
        sdk.login("alice", "sig", record("login"));
        idle();
        // For each outcome the EventBus event is expected before the caller's callback; a
        // successful login passes null as data.
        assertEquals(Arrays.asList("EIMLoginError 8002,empty user id or sig", "empty 8002,empty user id or sig",
                "EIMLoginSuccess", "login null"), answers);
        assertEquals("alice", sdk.getMyUserId());
        assertTrue(sdk.isContextStarted());
        sdk.logout(null);
        idle();
        assertFalse(sdk.isContextStarted());
    }

    @Test
    public void videoViewsAreLaidOutAndReportTapsAndFirstFramesAfterPause()
    {
        // These lifecycle calls come before any login or root view exists; the test only needs
        // them not to throw.
        sdk.onPause();
        sdk.onResume();
        sdk.onDestroy();
        sdk.registerVideoViewListener(listener);
        AVRootView rootView = enterRoom();
        // Expected at 1080x1920: view 0 fills the root, and views 1 to 3 are 270x480 on the right
        // edge, stacked upward 1 px apart. View 1 spans y 1248-1728, leaving 192 px below it.
        assertEquals(new Rect(0, 0, 1080, 1920), rootView.getViewByIndex(0).getBounds());
        assertEquals(new Rect(810, 1248, 1080, 1728), rootView.getViewByIndex(1).getBounds());
        assertEquals(new Rect(810, 767, 1080, 1247), rootView.getViewByIndex(2).getBounds());
        assertEquals(new Rect(810, 286, 1080, 766), rootView.getViewByIndex(3).getBounds());
        // With the SDK paused, enabling the camera is expected to add no local frame. The local
        // first frame in view 1 is expected after onResume, before the tap's click.
        sdk.onPause();
        sdk.enableFrontCamera();
        assertEquals(Arrays.asList("sub", "frame 0 bob"), answers);
        sdk.onResume();
        rootView.dispatchTouchEvent(up(900, 1400));
        assertEquals(Arrays.asList("sub", "frame 0 bob", "frame 1 alice", "click 1"), answers);
        // (900,1400) is inside view 1 and (100,100) only inside the main view. (900,1000) is
        // inside view 2's area and is also expected to give false.
        assertTrue(sdk.isTouchSmallVideoView(up(900, 1400)));
        assertFalse(sdk.isTouchSmallVideoView(up(100, 100)));
        assertFalse(sdk.isTouchSmallVideoView(up(900, 1000)));

        // At half size, view 1 is expected at 135x240 starting from (405,624), the same fractions
        // as at full size.
        rootView.layout(0, 0, 540, 960);
        assertEquals(new Rect(405, 624, 540, 864), rootView.getViewByIndex(1).getBounds());

        // With the listener gone, a camera cycle and a tap are expected to add nothing to the four
        // entries.
        sdk.unregisterVideoViewListener(listener);
        sdk.disableCamera();
        sdk.enableFrontCamera();
        rootView.dispatchTouchEvent(up(900, 1400));
        assertEquals(4, answers.size());
        sdk.onDestroy();
        assertNull(sdk.getRoomView());
    }

    @Test
    public void rolesTurnTheCameraOnAndOffAndExitLeavesNoRoom()
    {
        enterRoom();
        assertTrue(sdk.isEnterRoom());
        assertEquals(1001, sdk.getRoomId());
        assertEquals(2, sdk.getMemberCount());
        // The video viewer role is expected to turn the front camera on, giving two visible views;
        // the plain viewer role turns it off, leaving one.
        sdk.change2VideoViewer(null);
        idle();
        assertTrue(sdk.isFrontCamera());
        assertEquals(2, sdk.getVideoCount());
        sdk.change2Viewer(null);
        idle();
        assertEquals(ILiveConstants.NONE_CAMERA, sdk.getActiveCameraId());
        assertEquals(1, sdk.getVideoCount());
        // Checks exitRoom's immediate code, then that the id, flag, room object and member count
        // are all cleared.
        assertEquals(ILiveConstants.NO_ERR, sdk.exitRoom());
        assertFalse(sdk.isEnterRoom());
        assertEquals(0, sdk.getRoomId());
        assertNull(sdk.getRoom());
        assertEquals(0, sdk.getMemberCount());
    }

    @Test
    public void cameraSwitchesKeepsTheLastOneAndSetsTheFlash()
    {
        enterRoom();
        sdk.enableFrontCamera();
        sdk.switchCamera();
        assertTrue(sdk.isBackCamera());
        sdk.disableCamera();
        assertEquals(ILiveConstants.NONE_CAMERA, sdk.getActiveCameraId());
        // The back camera was the last one enabled successfully, so enableLastCamera is expected
        // to restore it after disableCamera.
        sdk.enableLastCamera();
        assertTrue(sdk.isBackCamera());
        sdk.enableFlash(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, sdk.getCameraParameters().getFlashMode());
        sdk.enableFlash(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, sdk.getCameraParameters().getFlashMode());

        sdk.exitRoom();
        // Outside a room, enabling is expected to fail. Rejoining must still restore the back
        // camera, so a failed enable must not change the remembered one.
        assertNotEquals(ILiveConstants.NO_ERR, sdk.enableFrontCamera());
        sdk.enterRoom(1001, false, "bob");
        idle();
        sdk.enableLastCamera();
        assertTrue(sdk.isBackCamera());
        sdk.enableFrontCamera();
    }

    @Test
    public void beautyAndWhiteSendTheirProgressInRange()
    {
        enterRoom();
        // Drops earlier log lines so that only this test's LogUtil output is compared.
        ShadowLog.clear();
        assertEquals(ILiveConstants.NO_ERR, sdk.inputBeauty(50));
        // Out-of-range input returns -1 and, going by the expected logs, writes no input line.
        assertEquals(-1, sdk.inputBeauty(-1));
        assertEquals(-1, sdk.inputBeauty(101));
        assertEquals(-1, sdk.inputWhite(-1));
        assertEquals(-1, sdk.inputWhite(101));
        AppRuntimeWorker.setBeautyProgress(100);
        AppRuntimeWorker.setWhiteProgress(50);
        // The expected logs fit realValue = progress × 0.09: 50 gives 4.5 and 100 gives 9.0.
        // Enabling sends the stored progress and disabling sends 0.
        sdk.enableBeauty(true);
        sdk.enableBeauty(false);
        sdk.enableWhite(true);
        sdk.enableWhite(false);
        // Reset because these statics would otherwise carry over into later tests.
        AppRuntimeWorker.setBeautyProgress(0);
        AppRuntimeWorker.setWhiteProgress(0);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil"))
        {
            logs.add(item.msg);
        }
        assertEquals(Arrays.asList("inputBeauty progress:50 realValue:4.5", "inputBeauty progress:100 realValue:9.0",
                "inputBeauty progress:0 realValue:0.0", "inputWhite progress:50 realValue:4.5",
                "inputWhite progress:0 realValue:0.0"), logs);
    }

    @Test
    public void audioFramesFollowTheFormatWhileTheMicIsOn()
    {
        enterRoom();
        int mix = AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_MIXTOSEND;
        AVAudioCtrl.AudioFrameDesc desc = new AVAudioCtrl.AudioFrameDesc();
        // In the stub audio control, a 20 ms frame at this format is 16000/50 × 1 channel × 16/8 =
        // 640 bytes.
        desc.sampleRate = 16000;
        desc.channelNum = 1;
        sdk.setAudioDataFormat(mix, desc);
        assertEquals(16000, sdk.getAudioDataFormat(mix).sampleRate);
        sdk.registerAudioDataCallback(new AVAudioCtrl.RegistAudioDataCompleteCallback()
        {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrame frame, int srcType)
            {
                answers.add(srcType + ":" + frame.data.length);
                return 0;
            }
        });
        sdk.enableMic(true);
        // Two frames are expected in the first 40 ms, at 20 and 40 ms, and none once the mic is
        // off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        sdk.enableMic(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(Arrays.asList(mix + ":640", mix + ":640"), answers);
        sdk.setVolumeMic(0.5f);
        assertEquals(0.5f, sdk.getAvAudioCtrl().getAudioDataVolume(AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_MIC), 0);
    }

    @Test
    public void recordAnswersItsFilePushItsChannelAndQualityNeedsARoom()
    {
        assertNull(sdk.getQualityData());
        enterRoom();
        assertNotNull(sdk.getQualityData());
        sdk.startRecordVideo(new ILiveRecordOption().fileName("show"), null);
        sdk.stopRecordVideo(record("record"));
        // The push callback stops its own stream by the channel id it receives, so the "push"
        // entry records the stop's outcome.
        sdk.startPushStream(new ILivePushOption(), new ILiveCallBack<TIMAvManager.StreamRes>()
        {
            @Override
            public void onSuccess(TIMAvManager.StreamRes data)
            {
                sdk.stopPushStream(data.getChnlId(), record("push"));
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
            }
        });
        idle();
        // Stopping a recording is expected to answer with the recorded file names, here [show].
        assertEquals(Arrays.asList("record [show]", "push null"), answers);
    }
}
