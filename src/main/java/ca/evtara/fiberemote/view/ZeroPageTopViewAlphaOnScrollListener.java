/*
 * Cross-fades two views as a RecyclerView scrolls. The accumulated vertical offset is measured
 * against the height of viewToShow, so over that distance viewToHide fades from 1 to 0 and
 * viewToShow from 0 to 1. If that height is still 0 at construction, a global layout listener
 * measures it later. reset returns both alphas and the offset to the unscrolled state.
 */
package ca.evtara.fiberemote.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

public class ZeroPageTopViewAlphaOnScrollListener extends RecyclerView.OnScrollListener
{

    private final View viewToHide;
    private final View viewToShow;
    private float scrollY = 0;
    private int heightViewToHide = 0;

    public ZeroPageTopViewAlphaOnScrollListener(final View viewToHide, final View viewToShow)
    {
        this.viewToHide = viewToHide;
        this.viewToShow = viewToShow;
        this.heightViewToHide = viewToShow.getHeight();

        if(this.heightViewToHide == 0)
        {
            ViewTreeObserver vto = viewToShow.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    heightViewToHide = viewToShow.getHeight();
                    if(heightViewToHide > 0)
                    {
                        viewToHide.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        // The offset is the running sum of dy since construction or the last reset.
        scrollY += dy;

        // With a height of 200 and an offset of 50, (200 - 50) / 200 gives 0.75 for viewToHide and
        // 0.25 for viewToShow; offsets past 200 clamp to 0.
        float viewToHideAlpha = (heightViewToHide - scrollY) / heightViewToHide;

        if (viewToHideAlpha < 0)
        {
            viewToHideAlpha = 0;
        }

        if (viewToHideAlpha > 1)
        {
            viewToHideAlpha = 1;
        }

        // While scrolling back up, keep the hidden view invisible until the offset is within its height
        if (dy < 0 && scrollY > heightViewToHide)
        {
            viewToHideAlpha = 0;
        }

        viewToHide.setAlpha(viewToHideAlpha);
        viewToShow.setAlpha(1 - viewToHideAlpha);
    }

    public void reset()
    {
        scrollY = 0;
        viewToHide.setAlpha(1);
        viewToShow.setAlpha(0);
    }
}
