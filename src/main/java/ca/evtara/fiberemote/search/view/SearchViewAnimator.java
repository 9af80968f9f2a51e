/*
 * Moves the displayed child to a target index by stepping one child at a time, so each
 * intermediate step uses the animator's own next or previous transitions instead of jumping
 * straight to the target.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

public class SearchViewAnimator extends ViewAnimator
{


    public SearchViewAnimator(Context context)
    {
        super(context);
    }

    public SearchViewAnimator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void switchToView(int index)
    {
        int current = getDisplayedChild();
        if (current == index)
        {
            return;
        }

        // The sign picks the direction and the size sets the step count: from child 1 to child 3,
        // diff is 2, so showNext runs twice; from 3 to 0, diff is -3, so showPrevious runs three
        // times.
        int diff = index - current;
        if (diff > 0)
        {
            for (int i = 0; i < diff; i++)
            {
                showNext();
            }
        }
        else
        {
            for (int i = 0; i > diff; i--)
            {
                showPrevious();
            }
        }
    }
}
