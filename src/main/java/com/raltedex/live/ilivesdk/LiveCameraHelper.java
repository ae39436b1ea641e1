/*
 * Turns the front and back cameras on and off through the iLive room manager, and reaches the open
 * device Camera through LiveSDK's video control for parameters and flash. lastCameraId remembers
 * the last camera that was enabled successfully, starting at the front camera, so enableLastCamera
 * can bring it back after disableCamera. Which camera is active is asked of the room manager each
 * time, not read from lastCameraId. The parameter and flash methods do nothing while no Camera
 * object is available.
 */
package com.raltedex.live.ilivesdk;

import android.hardware.Camera;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveConstants;
import com.tencent.ilivesdk.core.ILiveRoomManager;

/**
 * 摄像头相关, 记住上一次打开成功的摄像头
 */
public class LiveCameraHelper
{

    private int lastCameraId = ILiveConstants.FRONT_CAMERA;

    public int enableFrontCamera()
    {
        return enableCamera(ILiveConstants.FRONT_CAMERA);
    }

    public int enableBackCamera()
    {
        return enableCamera(ILiveConstants.BACK_CAMERA);
    }

    public int enableLastCamera()
    {
        return enableCamera(lastCameraId);
    }

    private int enableCamera(int cameraId)
    {
        int result = ILiveRoomManager.getInstance().enableCamera(cameraId, true);
        // Only a camera that was really turned on becomes the last one.
        if (result == ILiveConstants.NO_ERR)
        {
            lastCameraId = cameraId;
        }
        return result;
    }

    /**
     * Any state that is not the front camera, including no camera at all, leads to enabling the
     * front camera.
     */
    public int switchCamera()
    {
        if (isFrontCamera())
        {
            return enableBackCamera();
        } else
        {
            return enableFrontCamera();
        }
    }

    public int disableCamera()
    {
        // Turns off whichever camera is active now; lastCameraId is kept, so enableLastCamera can
        // restore it.
        return ILiveRoomManager.getInstance().enableCamera(getActiveCameraId(), false);
    }

    public int getActiveCameraId()
    {
        return ILiveRoomManager.getInstance().getActiveCameraId();
    }

    public boolean isFrontCamera()
    {
        return getActiveCameraId() == ILiveConstants.FRONT_CAMERA;
    }

    public boolean isBackCamera()
    {
        return getActiveCameraId() == ILiveConstants.BACK_CAMERA;
    }

    /**
     * 设置闪光灯, true-常亮
     */
    public void enableFlash(boolean enable)
    {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null)
        {
            // Torch keeps the light on continuously; the changed parameters only reach the camera
            // once they are written back on the next line.
            parameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            setCameraParameters(parameters);
        }
    }

    public Camera.Parameters getCameraParameters()
    {
        Camera camera = getCamera();
        if (camera != null)
        {
            return camera.getParameters();
        }
        return null;
    }

    public void setCameraParameters(Camera.Parameters parameters)
    {
        Camera camera = getCamera();
        if (camera != null)
        {
            camera.setParameters(parameters);
        }
    }

    /**
     * 获取相机实体, 上下文没有启动时为null
     */
    public Camera getCamera()
    {
        AVVideoCtrl videoCtrl = LiveSDK.getInstance().getAvVideoCtrl();
        if (videoCtrl != null)
        {
            return videoCtrl.getCamera();
        }
        return null;
    }
}
