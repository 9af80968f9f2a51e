/*
 * Clamps horizontal scrolling to optional bounds; -1 means no bound on that side.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class LimitedScrollHorizontalScrollView extends HorizontalScrollView {

    private int minScrollX = -1;
    private int maxScrollX = -1;

    public LimitedScrollHorizontalScrollView(Context context) {
        super(context);
    }

    public LimitedScrollHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedScrollHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMinScrollX(int scrollX) {
        minScrollX = scrollX;
    }

    public void setMaxScrollX(int maxScrollX) {
        this.maxScrollX = maxScrollX;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: min 100, max 400; scrollTo(50) becomes 100 and scrollTo(500) becomes 400. If
        // min exceeds max, the max is applied last and wins.
        if (minScrollX != -1) {
            x = Math.max(x, minScrollX);
        }

        if (maxScrollX != -1) {
            x = Math.min(x, maxScrollX);
        }

        super.scrollTo(x, y);
    }
}
