package com.tencent.av.sdk;

import android.hardware.Camera;

/**
 * Stand-in for Tencent's video control: the device camera that is open, if any.
 */
public class AVVideoCtrl
{

    private Camera camera;

    public Camera getCamera()
    {
        return camera;
    }

    public void setCamera(Camera camera)
    {
        this.camera = camera;
    }
}
