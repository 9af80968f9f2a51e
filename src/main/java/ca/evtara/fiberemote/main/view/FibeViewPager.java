/*
 * Wraps the support ViewPager so that an IllegalArgumentException thrown while intercepting or
 * handling a touch event is printed and treated as unhandled instead of propagating out of the
 * touch dispatch.
 */
package ca.evtara.fiberemote.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FibeViewPager extends ViewPager
{

    public FibeViewPager(Context context)
    {
        super(context);
    }

    public FibeViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Swallows the IllegalArgumentException the support ViewPager may throw on multi-touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            // False means the pager does not intercept, so child views keep receiving this
            // gesture.
            return false;
        }
    }

    /**
     * Swallows the IllegalArgumentException the support ViewPager may throw on multi-touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            // False reports this event as not consumed by the pager.
            return false;
        }
    }

}
