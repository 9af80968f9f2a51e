/*
 * Base for placeholder pages built from PagePlaceholder data: views are bound after inflation, and
 * configure stores the data and hands it to the subclass's doConfigure.
 */
package ca.evtara.fiberemote.dynamiccontent.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public abstract class PlaceholderPageView<T extends PagePlaceholder> extends LinearLayout
{
    /**
     * Last non-null data passed to configure; null until the first such call.
     */
    protected T pagePlaceHolderData;

    public PlaceholderPageView(Context context)
    {
        super(context);
    }

    public PlaceholderPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlaceholderPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * Final so every subclass gets the same null guard: null input returns early, keeping the
     * previous data and view content.
     */
    public final void configure(T pagePlaceHolderData)
    {
        if (pagePlaceHolderData == null)
        {
            return;
        }
        this.pagePlaceHolderData = pagePlaceHolderData;
        doConfigure(pagePlaceHolderData);
    }

    protected abstract void doConfigure(T pagePlaceHolderData);
}
