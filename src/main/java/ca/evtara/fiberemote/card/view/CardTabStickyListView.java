/*
 * Sticky-header list used as tab content. On window attach, it notifies its TabTouchHandler and
 * installs an OnTouchListener that feeds every touch to the handler. The listener ignores the
 * handler's result and always returns false, so the list still handles each touch itself. isAtTop
 * reports whether the list can no longer scroll up.
 */
package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ca.evtara.fiberemote.card.view.internal.TabScrollableView;
import ca.evtara.fiberemote.card.view.internal.TabTouchHandler;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CardTabStickyListView extends StickyListHeadersListView implements TabScrollableView {

    private TabTouchHandler tabTouchHandler = new TabTouchHandler(this);

    public CardTabStickyListView(Context context)
    {
        super(context);
    }

    public CardTabStickyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardTabStickyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tabTouchHandler.onAttachedToWindow();
        // Each attach installs a new listener, which replaces any listener set earlier through
        // setOnTouchListener.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tabTouchHandler.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public boolean isAtTop() {
        return !ViewCompat.canScrollVertically(this, -1);
    }
}
