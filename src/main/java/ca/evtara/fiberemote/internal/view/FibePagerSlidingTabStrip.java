/*
 * Extends PagerSlidingTabStrip with a minimum tab width and a separate text color for the selected
 * tab, both read from styled attributes. It keeps the pager and typeface it is given, and holds
 * the caller's page listener itself rather than passing it to the base. On notifyDataSetChanged,
 * for text tabs only, it reapplies the typeface, installs an internal listener that recolors tabs
 * and forwards page events, and sets widths and colors. The pager field is dereferenced there, so
 * setViewPager must be called first.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.evtara.fiberemote.R;

import com.astuetz.PagerSlidingTabStrip;

public class FibePagerSlidingTabStrip extends PagerSlidingTabStrip {

    /**
     * Zero means no minimum; notifyDataSetChanged skips applying widths in that case.
     */
    private final int DEFAULT_TAB_MINIMUM_WIDTH = 0;
    /**
     * Opaque white in ARGB.
     */
    private final int DEFAULT_SELECTED_TEXT_COLOR = 0xFFFFFFFF;

    private ViewPager pager;
    private int tabMinimumWidth;
    private int selectedTextColor;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private Typeface typeface;

    public FibePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public FibePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FibePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FibePagerSlidingTabStrip);
        try {
            // Indices are positions in the FibePagerSlidingTabStrip styleable array: 0 is the
            // minimum width, 1 the selected text color.
            tabMinimumWidth = a.getDimensionPixelSize(0, DEFAULT_TAB_MINIMUM_WIDTH);
            selectedTextColor = a.getColor(1, DEFAULT_SELECTED_TEXT_COLOR);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // Stored before the base call so pager is set if the base triggers notifyDataSetChanged.
        this.pager = pager;
        super.setViewPager(pager);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Icon-tab adapters are skipped, since their tabs are not cast to TextView here.
        if (!(pager.getAdapter() instanceof IconTabProvider)) {
            supportCustomFontInPagerSlidingTabStrip();

            // Register an internal listener that forwards page events to the registered listener
            super.setOnPageChangeListener(new InternalPageListener());

            if (tabMinimumWidth != 0) {
                setMinimumWidthOnTabs();
            }

            setTextColorOnTabs(pager.getCurrentItem());
        }
    }

    private void setMinimumWidthOnTabs() {
        for (int i = 0; i < getChildCountFromPagerSlidingTabStrip(); i++) {
            View tabView = getTabAtIndexFromPagerSlidingTabStrip(i);
            if (tabView != null) {
                tabView.setMinimumWidth(tabMinimumWidth);
            }
        }
    }

    private void setTextColorOnTabs(int currentPosition) {
        for (int i = 0; i < getChildCountFromPagerSlidingTabStrip(); i++) {
            TextView tabView = (TextView) getTabAtIndexFromPagerSlidingTabStrip(i);

            if (tabView != null) {
                // Example: with three tabs and current position 1, tab 1 gets selectedTextColor
                // and tabs 0 and 2 the base text color.
                int textColor = (i == currentPosition) ? selectedTextColor : getTextColor();
                tabView.setTextColor(textColor);
            }
        }
    }

    /**
     * Expects the strip's single child to be the LinearLayout holding the tabs; returns null when
     * that layout differs or the index is past its children.
     */
    private View getTabAtIndexFromPagerSlidingTabStrip(int index) {
        View childView = null;
        if (getChildCount() == 1) {
            View view = getChildAt(0);
            if (view instanceof LinearLayout) {
                LinearLayout vg = (LinearLayout) view;
                if (vg.getChildCount() > index) {
                    childView = vg.getChildAt(index);
                }
            }
        }

        return childView;
    }

    private int getChildCountFromPagerSlidingTabStrip() {
        // Counts pages from the adapter, not tabs in the layout, so lookups past the tab count
        // return null and are skipped.
        return pager.getAdapter().getCount();
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {
        // Kept so notifyDataSetChanged can reapply it after the base rebuilds the tabs.
        this.typeface = typeface;
        super.setTypeface(typeface, style);
    }

    private void supportCustomFontInPagerSlidingTabStrip() {
        if (typeface != null) {
            // Reuses the typeface's own style, since the style passed to setTypeface is not
            // stored.
            super.setTypeface(typeface, typeface.getStyle());
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tabs are recolored before the caller's listener runs.
            setTextColorOnTabs(position);

            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

    }
}
