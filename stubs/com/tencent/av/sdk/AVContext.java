package com.tencent.av.sdk;

/**
 * Stand-in for Tencent's AV context: lives from login to logout, holds the room while in one.
 */
public class AVContext
{

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;

    public AVRoomMulti getRoom()
    {
        return room;
    }

    public void setRoom(AVRoomMulti room)
    {
        this.room = room;
    }

    public AVAudioCtrl getAudioCtrl()
    {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl()
    {
        return videoCtrl;
    }
}
