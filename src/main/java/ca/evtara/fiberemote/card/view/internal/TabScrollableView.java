package ca.evtara.fiberemote.card.view.internal;

import android.view.ViewParent;

/**
 * Scrollable view inside a tab, whose touch handling is shared through {@link TabTouchHandler}.
 */
public interface TabScrollableView {

    boolean isAtTop();

    ViewParent getParent();

    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);

}
