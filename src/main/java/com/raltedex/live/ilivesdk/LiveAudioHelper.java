/*
 * Forwards audio calls to the audio control that the LiveSDK singleton hands out, fetching it
 * again on every call. When that control is null, each method does nothing, and getAudioDataFormat
 * returns null, so callers must handle a null format.
 */
package com.raltedex.live.ilivesdk;

import com.tencent.av.sdk.AVAudioCtrl;

/**
 * 音频数据相关, 通过LiveSDK的音频控制对象
 */
public class LiveAudioHelper
{

    /**
     * 注册混音回调, 回调往发送的音频里面填充数据(比如音乐)
     */
    public void registerAudioDataCallback(AVAudioCtrl.RegistAudioDataCompleteCallback listener)
    {
        AVAudioCtrl audioCtrl = LiveSDK.getInstance().getAvAudioCtrl();
        if (audioCtrl != null)
        {
            // Only the mix-to-send source gets this callback; the microphone source is left as it
            // is.
            audioCtrl.registAudioDataCallback(AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_MIXTOSEND, listener);
        }
    }

    public AVAudioCtrl.AudioFrameDesc getAudioDataFormat(int sourceType)
    {
        AVAudioCtrl audioCtrl = LiveSDK.getInstance().getAvAudioCtrl();
        if (audioCtrl != null)
        {
            return audioCtrl.getAudioDataFormat(sourceType);
        }
        return null;
    }

    public void setAudioDataFormat(int sourceType, AVAudioCtrl.AudioFrameDesc desc)
    {
        AVAudioCtrl audioCtrl = LiveSDK.getInstance().getAvAudioCtrl();
        if (audioCtrl != null)
        {
            audioCtrl.setAudioDataFormat(sourceType, desc);
        }
    }

    public void setVolumeMic(float gain)
    {
        AVAudioCtrl audioCtrl = LiveSDK.getInstance().getAvAudioCtrl();
        if (audioCtrl != null)
        {
            // The gain is set on the microphone source only, not on the mixed-in data.
            audioCtrl.setAudioDataVolume(AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_MIC, gain);
        }
    }
}
