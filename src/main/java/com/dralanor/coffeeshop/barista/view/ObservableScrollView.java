package com.dralanor.coffeeshop.barista.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener, and the end of a scroll once the
 * finger is up and the position has stopped moving (a fling included).
 */
public class ObservableScrollView extends ScrollView {
    private static final int SCROLL_END_CHECK_DELAY_MS = 100;

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

        void onScrollEnd(ObservableScrollView scrollView);
    }

    private ScrollViewListener scrollViewListener;
    private int lastCheckedScrollY;

    private final Runnable scrollEndCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedScrollY) {
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollEnd(ObservableScrollView.this);
                }
            } else {
                // still moving (fling): check again later
                lastCheckedScrollY = getScrollY();
                postDelayed(this, SCROLL_END_CHECK_DELAY_MS);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(scrollEndCheck);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastCheckedScrollY = getScrollY();
            removeCallbacks(scrollEndCheck);
            postDelayed(scrollEndCheck, SCROLL_END_CHECK_DELAY_MS);
        }
        return super.onTouchEvent(event);
    }
}
