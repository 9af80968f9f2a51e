/*
 * Search cell for a channel result. It binds the channel's logo, name and number. When the layout
 * includes them, it also sets the backgrounds of the coloured view and the logo container
 * according to whether the channel is playable.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.search.viewdata.SearchChannelViewData;

import java.util.Date;

public class ChannelSearchResultCell extends BaseSearchCell<SearchChannelViewData>
{
    @InjectView(R.id.search_cell_channel_logo) ArtworkView channelLogo;
    @InjectView(R.id.search_cell_channel_name) TextView name;
    @InjectView(R.id.search_cell_channel_number) TextView number;
    /**
     * Optional views: the cell binds without them, and doSetViewData skips them when they are
     * null.
     */
    @Optional @InjectView(R.id.search_cell_colored_background) View coloredBackground;
    @Optional @InjectView(R.id.search_cell_logo_container) View logoContainer;

    public ChannelSearchResultCell(Context context)
    {
        super(context);
    }

    public ChannelSearchResultCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChannelSearchResultCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doSetViewData(SearchChannelViewData viewData, Date systemNowDate)
    {
        // The logo URL is requested at the width and height held in the logo's layout params, as
        // set by the layout.
        channelLogo.setArtworkUrl(viewData.getArtworkUrl(channelLogo.getLayoutParams().width, channelLogo.getLayoutParams().height));
        // The call sign is given to the logo view as its placeholder text.
        channelLogo.setPlaceHolderText(viewData.getCallsign());
        // name and number are required at injection, which throws if either is missing, so these
        // checks matter only if injection did not run.
        if (null != name)
            name.setText(viewData.getName());
        if (null != number)
            number.setText(viewData.getNumber());

        if (null != coloredBackground)
            coloredBackground.setBackgroundDrawable(getContext().getResources().getDrawable(viewData.isNotPlayable() ? 2130837840 : 2130837837));

        if (null != logoContainer)
            logoContainer.setBackgroundResource(viewData.isNotPlayable() ? 2130837693 : 2130837592);
    }

    
}
