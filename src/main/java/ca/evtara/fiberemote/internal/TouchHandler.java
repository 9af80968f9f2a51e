/*
 * Receives touch events and interception decisions, with access to the parent view group.
 */
package ca.evtara.fiberemote.internal;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface TouchHandler
{
    public boolean onTouchEvent(MotionEvent event);
    public boolean onInterceptTouchEvent(MotionEvent ev, ViewGroup parent);
}
