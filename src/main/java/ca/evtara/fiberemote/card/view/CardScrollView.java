/*
 * Scroll view for a card whose top padding reserves space above the content. prepare sets that
 * padding, caps scrolling at the padding minus the squashed header height, and sizes the pager
 * child to fill what is left below the squashed header and tabs. onScrollChanged pulls back any
 * downward scroll that passes the cap. setTouchBlocked lets a parent turn touch handling off for a
 * while.
 */
package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

import com.dralanor.coffeeshop.barista.view.ObservableScrollView;

public class CardScrollView extends ObservableScrollView {

    /**
     * -1 means prepare has not run yet, so scrolling is not capped.
     */
    private int maxScrollY = -1;
    private boolean touchBlocked;
    private int currentTopPadding;
    private int headerSquashedHeight;
    private int tabsHeight;

    public CardScrollView(Context context) {
        super(context);
        init();
    }

    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        headerSquashedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.card_sections_header_height_squashed);
        tabsHeight = getContext().getResources().getDimensionPixelSize(R.dimen.card_tela_tabs_height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, the view returns false and the base scrolling never sees the event.
        return !touchBlocked && super.onTouchEvent(event);
    }

    public void setTouchBlocked(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }

    public void prepare(int topPadding) {
        currentTopPadding = topPadding;
        applyExtraPadding(topPadding);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The cap is checked only while scrolling further down (t > oldt), so scrolling back up is
        // never affected.
        if (maxScrollY != -1 && t > oldt) {
            if (t > maxScrollY) {
                scrollTo(l, maxScrollY);
            }
        }
    }

    public int getCurrentTopPadding() {
        return currentTopPadding;
    }

    private void applyExtraPadding(int topPadding) {
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());

        // Compute the height available for content.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int margins = layoutParams.topMargin + layoutParams.bottomMargin;
        View parentView = (View) getParent();
        // Example: parent height 1000, margins 0, squashed header 100, tabs 50 gives content
        // height 850. A top padding of 400 then gives maxScrollY 300, which leaves 100 px of
        // padding, the squashed header's height, at full scroll.
        int availableContentHeight = parentView.getMeasuredHeight() - margins - headerSquashedHeight - tabsHeight;
        int extraPadding = topPadding - headerSquashedHeight;

        maxScrollY = extraPadding;

        // A computed height of zero leaves the pager's current height unchanged.
        if (availableContentHeight != 0) {
            View content = ButterKnife.findById(this, R.id.pager);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
            contentLayoutParams.height = availableContentHeight;
            content.setLayoutParams(contentLayoutParams);
        }

        // A new layout pass is requested so the new padding and pager height take effect.
        requestLayout();
    }

    public boolean isScrolledToMax() {
        // Before prepare the cap is -1, so any scroll position counts as scrolled to max.
        return getScrollY() >= maxScrollY;
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    public void scrollToMax() {
        smoothScrollTo(0, maxScrollY);
    }
}
