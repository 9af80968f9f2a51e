package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose touch interception can be taken over by an outside listener before the pager's
 * own paging logic runs.
 */
public class SearchSectionPager extends ViewPager
{
    private View.OnTouchListener onInterceptTouchListener;

    public SearchSectionPager(Context context)
    {
        super(context);
    }

    public SearchSectionPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Gives the intercept listener the first chance to claim the event,
    // otherwise falls back to the pager's own interception

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When the listener returns true, super is not called for that event, so the pager's own
        // drag tracking never sees it.
        return (onInterceptTouchListener != null && onInterceptTouchListener.onTouch(this, ev)) ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null removes the listener, and the pager then intercepts exactly as a plain
     * ViewPager would.
     */
    public void setOnInterceptTouchListener(View.OnTouchListener onInterceptTouchListener)
    {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }
}
