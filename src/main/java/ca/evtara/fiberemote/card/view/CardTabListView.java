/*
 * ListView tab content that passes touches through a TabTouchHandler. The handler is told when the
 * view attaches to a window, and it sees each touch first; when it returns true, the list does not
 * scroll for that event. isAtTop tells TabScrollableView callers whether the list can still scroll
 * up.
 */
package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import ca.evtara.fiberemote.card.view.internal.TabScrollableView;
import ca.evtara.fiberemote.card.view.internal.TabTouchHandler;

public class CardTabListView extends ListView implements TabScrollableView {

    private TabTouchHandler tabTouchHandler = new TabTouchHandler(this);

    public CardTabListView(Context context)
    {
        super(context);
    }

    public CardTabListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardTabListView(Context context, AttributeSet attrs, int defStyle)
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
        // canScrollVertically(-1) is false only when no content is left above, which is the test
        // for the top of the list.
        return !ViewCompat.canScrollVertically(this, -1);
    }
}
