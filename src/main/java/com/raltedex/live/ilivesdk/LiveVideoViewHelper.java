/*
 * Lays out up to four video views inside the room's AVRootView and forwards tap and first-frame
 * events to one registered listener. Index 0 fills the whole view, and indexes 1 to 3 are small
 * views stacked upwards along the right edge near the bottom. Once installed as the root view's
 * sub-view-created listener, onSubViewCreated applies this layout and adds a layout-change
 * listener that reapplies it when the root view's size changes. It then attaches a gesture
 * listener and a first-frame listener to each view. The root view is fetched from LiveSDK when
 * needed rather than stored, and touches can also be hit-tested against the small views.
 */
package com.raltedex.live.ilivesdk;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raltedex.library.utils.LogUtil;
import com.raltedex.library.utils.SDViewUtil;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

public class LiveVideoViewHelper implements AVRootView.onSubViewCreatedListener
{

    /**
     * Null when nothing is registered; the per-view callbacks read this field when an event fires,
     * so a newly registered listener also gets events from views created earlier.
     */
    private LiveVideoViewListener listener;

    /**
     * 获取水平方向的外边距
     *
     * @return
     */
    public int getMarginX()
    {
        return 0;
    }

    public void layoutDefault(AVRootView avRootView)
    {
        if (avRootView != null)
        {
            // Sizes come from the root view's current dimensions; before the view has been laid
            // out they may be 0, which puts every view at 0.
            int avRootViewWidth = avRootView.getWidth();
            int avRootViewHeight = avRootView.getHeight();
            // Example: a 1080x1920 root gives 270x480 small views and a 192 px bottom margin, so
            // the first small view's top is 1920-480-192 = 1248.
            int smallWidth = avRootViewWidth / 4;
            int smallHeight = avRootViewHeight / 4;
            int marginBottom = avRootViewHeight / 10;
            int margin = SDViewUtil.dp2px(1);

            int bottom = avRootViewHeight - smallHeight - marginBottom;

            // A missing view is skipped without using up a slot, because bottom only moves when a
            // view exists; if index 1 is absent, index 2 takes the lowest slot.
            for (int i = 0; i < 4; i++)
            {
                AVVideoView avVideoView = avRootView.getViewByIndex(i);
                if (avVideoView != null)
                {
                    if (i == 0)
                    {
                        avVideoView.setPosLeft(0);
                        avVideoView.setPosTop(0);
                        avVideoView.setPosWidth(avRootViewWidth);
                        avVideoView.setPosHeight(avRootViewHeight);
                    } else
                    {
                        // Small views sit against the right edge of the root view.
                        avVideoView.setPosLeft(avRootViewWidth - smallWidth);
                        avVideoView.setPosTop(bottom);
                        // Moves the next small view up by one view height plus a 1 dp gap, so the
                        // views stack upwards.
                        bottom -= (smallHeight + margin);

                        avVideoView.setPosWidth(smallWidth);
                        avVideoView.setPosHeight(smallHeight);
                    }
                    // Applies the position and size values set above to the view.
                    avVideoView.autoLayout();
                }
            }
        }
    }

    public void registerVideoViewListener(LiveVideoViewListener listener)
    {
        this.listener = listener;
    }

    public void unregisterVideoViewListener(LiveVideoViewListener listener)
    {
        // The argument is ignored; after the field is cleared, the per-view gesture and
        // first-frame listeners are also removed.
        this.listener = null;

        AVRootView avRootView = LiveSDK.getInstance().getRoomView();
        if (avRootView != null)
        {
            for (int i = 0; i < 4; i++)
            {
                AVVideoView avVideoView = avRootView.getViewByIndex(i);
                if (avVideoView != null)
                {
                    avVideoView.setGestureListener(null);
                    avVideoView.setRecvFirstFrameListener(null);
                }
            }
        }
    }

    @Override
    public void onSubViewCreated()
    {
        AVRootView avRootView = LiveSDK.getInstance().getRoomView();
        if (avRootView != null)
        {
            avRootView.addOnLayoutChangeListener(rootViewLayoutChangeListener);

            // The layout is applied before the listener is notified, so onSubCreated sees the
            // views already positioned.
            layoutDefault(avRootView);

            if (listener != null)
            {
                listener.onSubCreated(avRootView);
            }

            for (int i = 0; i < 4; i++)
            {
                final AVVideoView avVideoView = avRootView.getViewByIndex(i);
                if (avVideoView != null)
                {
                    // The slot index is captured so each callback can report which view fired.
                    final int index = i;
                    avVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener()
                    {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e)
                        {
                            if (listener != null)
                            {
                                listener.onClick(index, avVideoView);
                            }
                            // Returns the superclass result, so the tap is not reported as
                            // consumed here.
                            return super.onSingleTapConfirmed(e);
                        }
                    });
                    avVideoView.setRecvFirstFrameListener(new AVVideoView.RecvFirstFrameListener()
                    {
                        @Override
                        public void onFirstFrameRecved(int width, int height, int angle, String identifier)
                        {
                            if (listener != null)
                            {
                                listener.onFirstFrameRecved(width, height, angle, identifier, index, avVideoView);
                            }
                        }
                    });
                }
            }
        }
    }

    private View.OnLayoutChangeListener rootViewLayoutChangeListener = new View.OnLayoutChangeListener()
    {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            // Only layout changes of the room view currently held by the room manager trigger a
            // relayout.
            if (v == LiveSDK.getInstance().getRoomView())
            {
                int width = right - left;
                int height = bottom - top;

                int oldWidth = oldRight - oldLeft;
                int oldHeight = oldBottom - oldTop;

                // Relayout happens only when width or height changes; a move that keeps the size
                // leaves the existing layout as it is.
                if (width != oldWidth || height != oldHeight)
                {
                    layoutDefault((AVRootView) v);
                    LogUtil.i("relayout");
                }
            }
        }
    };

    /**
     * 某个点是否触摸在小视频视图上面
     *
     * @param event
     * @return
     */
    public boolean isTouchSmallVideoView(MotionEvent event)
    {
        AVRootView avRootView = LiveSDK.getInstance().getRoomView();
        if (avRootView != null)
        {
            // Starts at 1 because view 0 covers the whole root and would match any touch.
            for (int i = 1; i < 4; i++)
            {
                AVVideoView avVideoView = avRootView.getViewByIndex(i);
                if (avVideoView != null && avVideoView.getVisibility() == View.VISIBLE)
                {
                    Rect bounds = avVideoView.getBounds();
                    // Raw screen coordinates of the touch are tested against each visible view's
                    // bounds; the first match returns true.
                    if (bounds.contains((int) event.getRawX(), (int) event.getRawY()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the ones it needs.
     */
    public static abstract class LiveVideoViewListener
    {
        public void onSubCreated(AVRootView avRootView)
        {

        }

        public void onFirstFrameRecved(int width, int height, int angle, String identifier, int index, AVVideoView avVideoView)
        {

        }

        public void onClick(int index, AVVideoView avVideoView)
        {

        }
    }
}
