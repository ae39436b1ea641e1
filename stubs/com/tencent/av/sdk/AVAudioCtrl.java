/*
 * In this stub, audio settings are plain arrays indexed by source type. setMicOn starts or stops a
 * main-looper loop that, every 20 ms, hands a zero-filled frame sized from the mix format to the
 * registered mix callback.
 */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent's audio control: while the mic is on, 20 ms frames to mix into.
 */
public class AVAudioCtrl
{

    public static class AudioDataSourceType
    {
        public static final int AUDIO_DATA_SOURCE_MIC = 0;
        public static final int AUDIO_DATA_SOURCE_MIXTOSEND = 1;
    }

    public static class AudioFrameDesc
    {
        public int sampleRate = 48000;
        public int channelNum = 2;
        public int bits = 16;
    }

    public static class AudioFrame extends AudioFrameDesc
    {
        public byte[] data;
    }

    public static abstract class RegistAudioDataCompleteCallback
    {
        public abstract int onComplete(AudioFrame frame, int srcType);
    }

    private final RegistAudioDataCompleteCallback[] callbacks = new RegistAudioDataCompleteCallback[2];
    private final AudioFrameDesc[] formats = {new AudioFrameDesc(), new AudioFrameDesc()};
    private final float[] volumes = {1, 1};
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable mixRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            int srcType = AudioDataSourceType.AUDIO_DATA_SOURCE_MIXTOSEND;
            RegistAudioDataCompleteCallback callback = callbacks[srcType];
            if (callback != null)
            {
                AudioFrameDesc desc = formats[srcType];
                AudioFrame frame = new AudioFrame();
                frame.sampleRate = desc.sampleRate;
                frame.channelNum = desc.channelNum;
                frame.bits = desc.bits;
                frame.data = new byte[desc.sampleRate / 50 * desc.channelNum * desc.bits / 8];
                callback.onComplete(frame, srcType);
            }
            handler.postDelayed(this, 20);
        }
    };

    public void registAudioDataCallback(int srcType, RegistAudioDataCompleteCallback callback)
    {
        callbacks[srcType] = callback;
    }

    public AudioFrameDesc getAudioDataFormat(int srcType)
    {
        return formats[srcType];
    }

    public void setAudioDataFormat(int srcType, AudioFrameDesc desc)
    {
        formats[srcType] = desc;
    }

    public void setAudioDataVolume(int srcType, float volume)
    {
        volumes[srcType] = volume;
    }

    public float getAudioDataVolume(int srcType)
    {
        return volumes[srcType];
    }

    /**
     * Starts or stops the mixing frames, as the room turns the mic on or off.
     */
    public void setMicOn(boolean on)
    {
        handler.removeCallbacks(mixRunnable);
        if (on)
        {
            handler.postDelayed(mixRunnable, 20);
        }
    }
}
