/*
 * Fills an empty-state page from an EmptyPagePlaceholder: configure hands the data to doConfigure,
 * which copies its main and sub text into the title and description and then picks an icon from
 * its image kind. The three views are optional bindings, so the layout in use must contain them
 * for doConfigure to work.
 */
package ca.evtara.fiberemote.dynamiccontent.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;

public class EmptyPlaceholderPageView extends PlaceholderPageView<EmptyPagePlaceholder>
{
    @InjectView(R.id.image)
    @Optional
    ImageView placeHolderImage;

    @InjectView(R.id.title)
    @Optional
    TextView title;

    @InjectView(R.id.description)
    @Optional
    TextView description;

    public EmptyPlaceholderPageView(Context context)
    {
        super(context);
    }

    public EmptyPlaceholderPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmptyPlaceholderPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Reached through configure, which already filters out null data.
     */
    @Override
    protected void doConfigure(EmptyPagePlaceholder pagePlaceHolderData)
    {
        title.setText(pagePlaceHolderData.getMainText());
        description.setText(pagePlaceHolderData.getSubText());
        loadImageFromData(pagePlaceHolderData);
    }

    /**
     * Maps each known image kind to its drawable, e.g. ITEMS_FILTERED_OUT shows
     * act_ic_filtered_out_items; any other kind leaves the ImageView's current image untouched.
     */
    private void loadImageFromData(EmptyPagePlaceholder pagePlaceHolderData)
    {
        switch (pagePlaceHolderData.getImage())
        {
            case NO_RECORDED_RECORDINGS:
                placeHolderImage.setImageResource(R.drawable.act_ic_no_recorded_recordings);
                break;
            case NO_SCHEDULED_RECORDINGS:
                placeHolderImage.setImageResource(R.drawable.act_ic_no_scheduled_recordings);
                break;
            case ITEMS_FILTERED_OUT:
                placeHolderImage.setImageResource(R.drawable.act_ic_filtered_out_items);
                break;
            case WATCHLIST:
                placeHolderImage.setImageResource(R.drawable.act_ic_no_watchlist);
                break;
            case ERROR:
                placeHolderImage.setImageResource(R.drawable.act_ic_error);
                break;
            default:
                //DO NOTHING
                break;
        }
    }
}
