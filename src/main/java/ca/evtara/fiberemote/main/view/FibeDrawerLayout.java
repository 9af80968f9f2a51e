/*
 * Lets this drawer layout intercept touch events carrying more than one pointer even after a child
 * has asked it not to intercept. The child's request is restored after each such event.
 */
package ca.evtara.fiberemote.main.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FibeDrawerLayout extends DrawerLayout
{
    /**
     * Mirrors the last disallow request and is read by dispatchTouchEvent.
     */
    private boolean isInterceptDisallowed = false;

    public FibeDrawerLayout(Context context)
    {
        super(context);
    }

    public FibeDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FibeDrawerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        isInterceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean result = false;

        // With several pointers, let the drawer intercept temporarily even if a child disallowed it
        if (event.getPointerCount() > 1 && isInterceptDisallowed)
        {
            requestDisallowInterceptTouchEvent(false);
            result = super.dispatchTouchEvent(event);
            // Restores the child's request, so the single-pointer events that follow are again
            // left to the child.
            requestDisallowInterceptTouchEvent(true);
        }
        else
        {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }
}
