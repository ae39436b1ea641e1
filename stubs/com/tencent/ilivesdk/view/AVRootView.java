package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Tencent's video renderer: a view with four video sub-views.
 */
public class AVRootView extends View
{

    public interface onSubViewCreatedListener
    {
        void onSubViewCreated();
    }

    /**
     * In this stub the sub-views are plain objects that draw nothing, and a visible sub-view only
     * means an identifier is assigned, whereas the real view draws the decoded video.
     */
    private final AVVideoView[] videoViews = new AVVideoView[4];
    private onSubViewCreatedListener subCreatedListener;
    private boolean paused;

    public AVRootView(Context context)
    {
        super(context);
    }

    public void setAutoOrientation(boolean autoOrientation)
    {
        // Nothing rotates here.
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener)
    {
        this.subCreatedListener = listener;
    }

    public AVVideoView getViewByIndex(int index)
    {
        return index >= 0 && index < videoViews.length ? videoViews[index] : null;
    }

    public void createSubViews()
    {
        for (int i = 0; i < videoViews.length; i++)
        {
            videoViews[i] = new AVVideoView();
        }
        if (subCreatedListener != null)
        {
            subCreatedListener.onSubViewCreated();
        }
    }

    /**
     * Shows the identifier's video in the first free sub-view.
     */
    public void renderVideo(String identifier)
    {
        for (AVVideoView videoView : videoViews)
        {
            if (videoView != null && videoView.getVisibility() == INVISIBLE)
            {
                videoView.show(identifier);
                if (!paused)
                {
                    // In this stub the first frame is reported as soon as a member is shown,
                    // unless the view is paused, rather than when real video arrives.
                    videoView.reportFirstFrame();
                }
                return;
            }
        }
    }

    /**
     * Clears the sub-views showing the identifier's video, or all of them for null.
     */
    public void closeVideo(String identifier)
    {
        for (AVVideoView videoView : videoViews)
        {
            if (videoView != null && (identifier == null || identifier.equals(videoView.identifier)))
            {
                videoView.show(null);
            }
        }
    }

    public void onPause()
    {
        paused = true;
    }

    public void onResume()
    {
        paused = false;
        for (AVVideoView videoView : videoViews)
        {
            if (videoView != null)
            {
                videoView.reportFirstFrame();
            }
        }
    }

    /**
     * A tap reaches the visible sub-view under it, the ones on top first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            for (int i = videoViews.length - 1; i >= 0; i--)
            {
                AVVideoView videoView = videoViews[i];
                if (videoView != null && videoView.getVisibility() == VISIBLE
                        && videoView.getBounds().contains((int) event.getX(), (int) event.getY()))
                {
                    if (videoView.gestureListener != null)
                    {
                        videoView.gestureListener.onSingleTapConfirmed(event);
                    }
                    break;
                }
            }
        }
        return true;
    }
}
