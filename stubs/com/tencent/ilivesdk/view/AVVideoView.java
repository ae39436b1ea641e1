package com.tencent.ilivesdk.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;

/**
 * Stand-in for Tencent's video sub-view: shows one member's video, INVISIBLE without one.
 */
public class AVVideoView
{

    public interface RecvFirstFrameListener
    {
        void onFirstFrameRecved(int width, int height, int angle, String identifier);
    }

    private int posLeft;
    private int posTop;
    private int posWidth;
    private int posHeight;
    private final Rect bounds = new Rect();
    String identifier;
    private boolean firstFramePending;
    GestureDetector.SimpleOnGestureListener gestureListener;
    private RecvFirstFrameListener recvFirstFrameListener;

    public void setPosLeft(int posLeft)
    {
        this.posLeft = posLeft;
    }

    public void setPosTop(int posTop)
    {
        this.posTop = posTop;
    }

    public void setPosWidth(int posWidth)
    {
        this.posWidth = posWidth;
    }

    public void setPosHeight(int posHeight)
    {
        this.posHeight = posHeight;
    }

    public void autoLayout()
    {
        bounds.set(posLeft, posTop, posLeft + posWidth, posTop + posHeight);
    }

    public Rect getBounds()
    {
        return bounds;
    }

    public int getVisibility()
    {
        return identifier != null ? View.VISIBLE : View.INVISIBLE;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener)
    {
        this.gestureListener = gestureListener;
    }

    public void setRecvFirstFrameListener(RecvFirstFrameListener recvFirstFrameListener)
    {
        this.recvFirstFrameListener = recvFirstFrameListener;
    }

    /**
     * Shows the identifier's video, or none for null.
     */
    void show(String identifier)
    {
        this.identifier = identifier;
        firstFramePending = identifier != null;
    }

    void reportFirstFrame()
    {
        if (firstFramePending)
        {
            firstFramePending = false;
            if (recvFirstFrameListener != null)
            {
                // In this stub the angle is always 0 and the size is the layout bounds, not the
                // size and rotation of the incoming video.
                recvFirstFrameListener.onFirstFrameRecved(bounds.width(), bounds.height(), 0, identifier);
            }
        }
    }
}
