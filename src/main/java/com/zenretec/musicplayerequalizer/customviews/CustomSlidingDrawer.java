/*
 * Decides per gesture whether the drawer may take a touch. On ACTION_DOWN it compares the touch's
 * raw position with the play button's global visible rectangle and remembers the result for the
 * rest of the gesture.
 */
package com.zenretec.musicplayerequalizer.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.zenretec.musicplayerequalizer.R;

/**
 * The player drawer. A touch that starts on the handle's play button reaches the button; any other
 * touch on the handle slides or toggles the drawer as usual.
 */
public class CustomSlidingDrawer extends SlidingDrawer {
    /**
     * Written only on ACTION_DOWN and reused for the MOVE and UP events of the same gesture.
     */
    private boolean touchOnButton;

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A missing or hidden button counts as a touch elsewhere, because getGlobalVisibleRect
            // returns false for a view with nothing visible.
            View button = getHandle().findViewById(R.id.imageViewHandlePlay);
            Rect frame = new Rect();
            touchOnButton = button != null && button.getGlobalVisibleRect(frame)
                    && frame.contains((int) event.getRawX(), (int) event.getRawY());
        }
        // Refusing the whole gesture lets the button handle its own click; any other touch goes to
        // SlidingDrawer's normal handling.
        return !touchOnButton && super.onInterceptTouchEvent(event);
    }
}
