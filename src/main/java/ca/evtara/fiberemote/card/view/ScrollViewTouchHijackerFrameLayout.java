package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;

/**
 * This is a FrameLayout that first offers touches to its children while the {@link CardScrollView} contained in it
 * ignores them. If the children do not consume a touch, it and the rest of the gesture are dispatched again with the
 * scroll view enabled, until the gesture ends with an up or cancel event.
 */
public class ScrollViewTouchHijackerFrameLayout extends FrameLayout {

    /**
     * Bound in onFinishInflate. While it is null, touches dispatch normally.
     */
    @InjectView(R.id.card_scroll_view_scrollview)
    CardScrollView scrollView;

    private boolean isKeepingTouchesForScrollView;

    public ScrollViewTouchHijackerFrameLayout(Context context) {
        super(context);
    }

    public ScrollViewTouchHijackerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewTouchHijackerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean isEventConsumed = false;

        if (scrollView == null) {
            return super.dispatchTouchEvent(event);
        }

        // The children get the first try at the event while the scroll view is blocked.
        if (!isKeepingTouchesForScrollView) {
            // Allow children to consume the touch event first (view pager, text views with links, etc.)
            // DISABLE the scroll view's touch handling for now
            scrollView.setTouchBlocked(true);
            isEventConsumed = super.dispatchTouchEvent(event); // Dispatch this to children
            // RE-ENABLE the scroll view
            scrollView.setTouchBlocked(false);
        }

        // If we are already keeping touches for the scroll view, OR the child views did not want the event,
        // dispatch it again with the scroll view enabled and keep the rest of the gesture for it.
        if (isKeepingTouchesForScrollView || !isEventConsumed) {

            // From here on, the rest of the gesture skips the first pass. The same event is
            // dispatched again, so children may receive it a second time, now with the scroll view
            // active.
            isKeepingTouchesForScrollView = true;
            isEventConsumed = super.dispatchTouchEvent(event);
        }
        // The flag is cleared after dispatch, so the up or cancel event itself still reaches the
        // scroll view before the next gesture starts fresh.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            isKeepingTouchesForScrollView = false;
        }

        return isEventConsumed;
    }
}
