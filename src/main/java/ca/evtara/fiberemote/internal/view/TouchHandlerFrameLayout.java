/*
 * Frame layout that passes touch events to an optional TouchHandler before its own FrameLayout
 * handling.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ca.evtara.fiberemote.internal.TouchHandler;

public class TouchHandlerFrameLayout extends FrameLayout {

    private TouchHandler touchHandler;

    public TouchHandlerFrameLayout(Context context) {
        super(context);
    }

    public TouchHandlerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHandlerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchHandler != null) {
            // Short-circuits: when the handler returns true, the default intercept is skipped and
            // the gesture is taken from the children.
            return touchHandler.onInterceptTouchEvent(ev, this) || super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler != null) {
            // The default touch handling runs only when the handler does not consume the event.
            return touchHandler.onTouchEvent(event) || super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Passing null restores plain FrameLayout behaviour.
     */
    public void setTouchHandler(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }
}
