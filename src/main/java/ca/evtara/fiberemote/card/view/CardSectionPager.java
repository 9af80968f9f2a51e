/*
 * ViewPager for card sections that decides a gesture's direction from raw coordinates saved at
 * ACTION_DOWN. A move more horizontal than vertical is taken from the children. While the pager
 * handles such a move, it stops ancestors from intercepting, except on the first page at zero
 * offset with left true (finger right of the down point). There it refuses the event so an
 * ancestor can take it. onPageScrolled stores the pixel offset that check needs.
 */
package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ca.evtara.fiberemote.main.view.FibeViewPager;

public class CardSectionPager extends FibeViewPager {

    private float currentX;
    private float currentY;
    private int currentOffset;

    public CardSectionPager(Context context) {
        super(context);
    }

    public CardSectionPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = ev.getRawX();
                currentY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: moving 30 px sideways and 10 px down counts as horizontal, so the pager
                // steals the gesture from its children.
                boolean hDirection = Math.abs(ev.getRawX() - currentX) > Math.abs(ev.getRawY() - currentY);
                if (hDirection) {
                    return true;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = ev.getRawX();
                currentY = ev.getRawY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The disallow request is lifted when the gesture ends, so ancestors can intercept
                // the next gesture again.
                requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                boolean hDirection = Math.abs(ev.getRawX() - currentX) > Math.abs(ev.getRawY() - currentY);
                boolean left = ev.getRawX() > currentX;
                boolean isAtStartOfPager = getCurrentItem() == 0 && currentOffset == 0;

                // On the first page at zero offset, a rightward swipe returns false and is not
                // handled here.
                if (hDirection && (left == false || isAtStartOfPager == false)) {
                    requestDisallowInterceptTouchEvent(true);
                } else if (hDirection) {
                    return false;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }


    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The offset is in pixels and is zero only when a page sits exactly in place.
        currentOffset = positionOffsetPixels;
    }
}
