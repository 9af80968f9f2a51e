/*
 * ScrollView tab content that passes touches through a TabTouchHandler. The handler is notified on
 * window attach and sees each touch first, and if it returns true the scroll view skips that
 * event. isAtTop uses getScrollY() == 0 to report the top for TabScrollableView callers.
 */
package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import ca.evtara.fiberemote.card.view.internal.TabScrollableView;
import ca.evtara.fiberemote.card.view.internal.TabTouchHandler;

/**
 * Same touch routing as CardTabListView; only the isAtTop test differs.
 */
public class CardTabScrollView extends ScrollView implements TabScrollableView {

    private TabTouchHandler tabTouchHandler = new TabTouchHandler(this);

    public CardTabScrollView(Context context)
    {
        super(context);
    }

    public CardTabScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardTabScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tabTouchHandler.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tabTouchHandler.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isAtTop() {
        return getScrollY() == 0;
    }
}
