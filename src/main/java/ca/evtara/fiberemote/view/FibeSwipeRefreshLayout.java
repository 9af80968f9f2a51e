/*
 * Swipe-to-refresh container that lets sideways drags reach its children instead of starting a
 * refresh. The touch-down X is stored, and on each move the horizontal distance from it is
 * compared with the system touch slop; past the slop the event is not intercepted. Spinner colours
 * are applied once inflation finishes.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import ca.evtara.fiberemote.R;

public class FibeSwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;
    /**
     * X of the latest ACTION_DOWN, the origin for measuring horizontal travel in later ACTION_MOVE
     * events.
     */
    private float mPrevX;

    public FibeSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FibeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the slop; with the one-argument constructor touchSlop stays
        // 0, so any horizontal movement counts as a sideways drag.
        final ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setColorSchemeResources(R.color.loading_circle_default_color,
                R.color.dark_background,
                R.color.loading_circle_default_color,
                R.color.dark_background);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                // Example: down at x=100, move to x=130 with a 24 px slop gives xDiff 30 > 24, so
                // false is returned and the child keeps the gesture.
                final float xDiff = Math.abs(x - mPrevX);

                // Let horizontal drags go to the children instead of starting a refresh
                if (xDiff > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
