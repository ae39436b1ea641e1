/*
 * A single Robolectric test walks the LiveSDK singleton through a whole session and prints each
 * outcome instead of asserting it. The session covers login with an empty user id and then a real
 * one, joining a room with a 1080x1920 root view, role changes, camera, flash, beauty, audio
 * mixing, recording, push streaming, pause and resume, exit and logout. Asynchronous answers
 * arrive only when idle() advances the main looper, so each step that waits for a callback is
 * followed by idle().
 */
package com.raltedex.live.ilivesdk;

import android.os.Looper;
import android.view.MotionEvent;

import com.raltedex.live.common.AppRuntimeWorker;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the app's part through LiveSDK and prints what comes back at each step.
 * Run with {@code mvn -B test -Dtest=LiveSDKExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSDKExample
{

    private final LiveSDK sdk = LiveSDK.getInstance();

    private ILiveCallBack printer(final String step)
    {
        return new ILiveCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                // A push-stream answer carries a channel id, and the printer stops that stream at
                // once with a new printer. So a successful startPushStream is followed by a
                // stopPushStream line.
                if (data instanceof TIMAvManager.StreamRes)
                {
                    long channelId = ((TIMAvManager.StreamRes) data).getChnlId();
                    say(step + " channel: " + channelId);
                    sdk.stopPushStream(channelId, printer("stopPushStream"));
                } else
                {
                    say(step + " success: " + data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg)
            {
                say(step + " error: " + errCode + "," + errMsg);
            }
        };
    }

    private static void say(String text)
    {
        System.out.println(text);
    }

    private static void idle()
    {
        // Advances Robolectric's main-looper clock by 40 ms and runs every task that comes due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    @Test
    public void run()
    {
        // Sends android.util.Log output, including the LogUtil and ReporterUtil lines, to standard
        // output.
        ShadowLog.stream = System.out;
        sdk.initSdk(RuntimeEnvironment.getApplication(), 1400000000, 10000);
        // An empty user id shows the error path; LiveSDKTest expects code 8002 for it.
        sdk.login("", "sig", printer("login with empty user id"));
        idle();
        sdk.login("alice", "sig", printer("login alice"));
        idle();
        say("user " + sdk.getMyUserId() + ", context started: " + sdk.isContextStarted());

        AVRootView rootView = new AVRootView(RuntimeEnvironment.getApplication());
        // The root view is laid out at 1080x1920 before it is handed over. At that size
        // LiveSDKTest expects small view 1 to span (810,1248)-(1080,1728), which contains
        // (900,1400) but not (100,100).
        rootView.layout(0, 0, 1080, 1920);
        sdk.registerVideoViewListener(new LiveVideoViewHelper.LiveVideoViewListener()
        {
            @Override
            public void onFirstFrameRecved(int width, int height, int angle, String identifier, int index, AVVideoView avVideoView)
            {
                say("first frame of " + identifier + " in view " + index + ": " + width + "x" + height);
            }

            @Override
            public void onClick(int index, AVVideoView avVideoView)
            {
                say("click on view " + index);
            }
        });
        sdk.initAvRootView(rootView);
        sdk.enterRoom(1001, false, "bob");
        idle();
        say("entered: " + sdk.isEnterRoom() + ", room " + sdk.getRoomId() + ", members " + sdk.getMemberCount());
        sdk.change2VideoViewer(printer("change2VideoViewer"));
        idle();
        say("video count: " + sdk.getVideoCount());
        // The same ACTION_UP event serves the hit test and is then dispatched to the root view as
        // a tap.
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 900, 1400, 0);
        say("touch small view at (900,1400): " + sdk.isTouchSmallVideoView(inside) + ", at (100,100): "
                + sdk.isTouchSmallVideoView(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0)));
        rootView.dispatchTouchEvent(inside);

        // String concatenation evaluates from left to right, so the printed id is the one before
        // switchCamera runs, and isBackCamera is read after it.
        say("camera " + sdk.getActiveCameraId() + ", switch: " + sdk.switchCamera() + ", back " + sdk.isBackCamera());
        sdk.enableFlash(true);
        String torch = sdk.getCameraParameters().getFlashMode();
        sdk.enableFlash(false);
        say("flash: " + torch + ", then " + sdk.getCameraParameters().getFlashMode());
        // 50 lies inside 0-100 and 150 outside it; LiveSDKTest expects -1 for out-of-range input.
        say("beauty 50: " + sdk.inputBeauty(50) + ", beauty 150: " + sdk.inputBeauty(150));
        // Stored first because enableWhite takes no level; LiveSDKTest expects it to use this
        // stored progress.
        AppRuntimeWorker.setWhiteProgress(80);
        say("white from stored progress: " + sdk.enableWhite(true));

        // Format for the mixed-in data: 44100 Hz mono, with bits left at the class default.
        AVAudioCtrl.AudioFrameDesc desc = new AVAudioCtrl.AudioFrameDesc();
        desc.sampleRate = 44100;
        desc.channelNum = 1;
        sdk.setAudioDataFormat(AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_MIXTOSEND, desc);
        sdk.registerAudioDataCallback(new AVAudioCtrl.RegistAudioDataCompleteCallback()
        {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrame frame, int srcType)
            {
                say("mixing frame: " + frame.data.length + " bytes at " + frame.sampleRate + " Hz");
                return 0;
            }
        });
        // Gives the mixing callback 40 ms of looper time to receive frames.
        idle();
        sdk.setVolumeMic(0.5f);
        say("mic volume: " + sdk.getAvAudioCtrl().getAudioDataVolume(AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_MIC));

        sdk.startRecordVideo(new ILiveRecordOption().fileName("show-1001"), printer("startRecordVideo"));
        sdk.stopRecordVideo(printer("stopRecordVideo"));
        sdk.startPushStream(new ILivePushOption(), printer("startPushStream"));
        idle();
        say("quality: " + sdk.getQualityData());
        sdk.onPause();
        sdk.onResume();
        sdk.change2Viewer(printer("change2Viewer"));
        idle();
        // Read after change2Viewer has turned the camera off; LiveSDKTest expects 1 here, down
        // from 2.
        say("video count: " + sdk.getVideoCount() + ", exitRoom: " + sdk.exitRoom());
        idle();
        say("entered: " + sdk.isEnterRoom() + ", members " + sdk.getMemberCount());
        sdk.logout(printer("logout"));
        idle();
    }
}
