/*
 * A search cell for a "show more" entry whose data binding does nothing, so the cell shows only
 * what its layout provides.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;

import ca.evtara.fiberemote.search.viewdata.ShowMoreViewData;

import java.util.Date;

public class ShowMoreSearchCell extends BaseSearchCell<ShowMoreViewData>
{

    public ShowMoreSearchCell(Context context)
    {
        super(context);
    }

    public ShowMoreSearchCell(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public ShowMoreSearchCell(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    /**
     * No field of the view data is applied, so reusing this cell with different data changes
     * nothing on screen.
     */
    @Override
    protected void doSetViewData(ShowMoreViewData viewData, Date systemNowDate)
    {

    }
}
