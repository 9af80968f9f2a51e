/*
 * Search cell for a program result. A bind first runs the shared artwork sizing and loading, then
 * fills the titles and play time, shows the recording state and a new-item indicator, and reveals
 * one of two channel logos. The movie logo is used when the item is a movie and the layout has
 * that view; the regular logo is used otherwise. Resetting for reuse hides the indicator and both
 * logos, so only the logo chosen on the next bind is visible. In list mode the artwork container
 * gets side padding that centres movie artwork in the width a 4x3 artwork would take.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.internal.view.QuotedTextView;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;
import ca.evtara.fiberemote.util.FibeViewUtil;
import ca.evtara.fiberemote.view.RecordingStateImageView;

import java.util.Date;

public class ProgramSearchResultCell extends BaseShowTypeSearchResultCell<ProgramSearchResultViewData>
{    
    @InjectView(R.id.search_cell_channel_show_icon) RecordingStateImageView recordingIcon;
    @InjectView(R.id.search_cell_channel_show_indicator) ImageView stateIndicator;
    @InjectView(R.id.search_cell_channel_show_artwork) ImageView artworkView;
    @InjectView(R.id.channel_artwork_view) ArtworkView channelArtworkView;
    /**
     * Optional logo view, used for movies when the layout provides it.
     */
    @InjectView(R.id.search_cell_channel_logo_vod) @Optional ArtworkView channelArtworkViewMovie;
    @InjectView(R.id.search_cell_channel_show_primary_title) TextView primaryTitle;
    @InjectView(R.id.search_cell_channel_show_secondary_title) QuotedTextView secondaryTitle;
    @InjectView(R.id.search_cell_channel_show_time) TextView time;
    /**
     * Optional; when it is absent, no side padding is applied.
     */
    @InjectView(R.id.search_cell_artwork_container) @Optional View artworkContainer;
    
    public ProgramSearchResultCell(Context context)
    {
        super(context);
    }

    public ProgramSearchResultCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProgramSearchResultCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    
    @Override
    protected void doSetViewData(ProgramSearchResultViewData viewData, Date systemNowDate)
    {
        // Runs the base grid width and artwork load first; the isMovie and isPlayable calls made
        // there read the newly bound viewData.
        super.doSetViewData(viewData, systemNowDate);
        secondaryTitle.setQuotingEnabled(viewData.isSecondaryTitleQuoted());
        
        primaryTitle.setText(viewData.getPrimaryTitle());
        FibeViewUtil.setTextOrHide(secondaryTitle, viewData.getSecondaryTitle());
        // Must follow setTextOrHide, because it reads the visibility that call left on the
        // secondary title.
        setTitleMaxLines();
        // The play time is formatted against the current date supplied by the caller.
        time.setText(viewData.getFormattedPlayTime(systemNowDate));
        recordingIcon.setRecordingState(viewData.getRecordingState());
        displayIndicator();
        // Runs last, so the logo picked here is made visible after doPrepareForReuse hid both
        // logos.
        handleChannel(viewData);
    }
    
    @Override
    protected void doPrepareForReuse()
    {
        super.doPrepareForReuse();

        // Hidden here; displayIndicator shows it again only for new items.
        stateIndicator.setVisibility(View.GONE);

        // Both logos are reset and hidden; handleChannel later re-shows just one of them.
        channelArtworkView.prepareForReuse();
        channelArtworkView.setVisibility(GONE);

        if (channelArtworkViewMovie != null)
        {
            channelArtworkViewMovie.setVisibility(GONE);
            channelArtworkViewMovie.prepareForReuse();
        }
    }

    private void setTitleMaxLines()
    {
        // For example, with no secondary title the primary title may wrap to two lines; otherwise
        // it is held to a single line.
        if( secondaryTitle.getVisibility() == View.GONE)
        {
            primaryTitle.setMaxLines(2);
            primaryTitle.setSingleLine(false);
        }
        else
        {
            primaryTitle.setMaxLines(1);
            primaryTitle.setSingleLine(true);
        }
    }

    protected View getArtworkContainer()
    {
        return artworkContainer;
    }

    @Override
    protected boolean isPlayable()
    {
        // Inverts the item's not-playable flag.
        return !viewData.isNotPlayable();
    }

    @Override
    protected boolean isMovie()
    {
        return viewData.isMovie();
    }

    @Override
    protected ImageView getArtworkView()
    {
        return artworkView;
    }

    private int getSidePaddingToAlignMovieArtworkWhenInListMode(int calculateWidth2x3, int calculateWidth4x3)
    {
        int paddingSide = 0;
        // Grid mode gets no side padding.
        if (!isGridDisplay())
        {
            paddingSide = getResources().getDimensionPixelSize(R.dimen.program_search_result_padding_side);
            // For example, with a 4x3 width of 160 and a 2x3 width of 120, a movie gets the base
            // padding plus 20 on each side. Integer division drops the half pixel when the
            // difference is odd.
            paddingSide += isMovie() ? ((calculateWidth4x3 - calculateWidth2x3) / 2) : 0;
        }
        return paddingSide;
    }

    @Override
    protected void adjustArtworkContainer(ImageView artworkView, ArtworkInfo artworkInfo, int artworkHeight, int calculateWidth2x3, int calculateWidth4x3,
            MarginLayoutParams artworkViewLayoutParams)
    {
        View inset = getArtworkContainer();
        if (inset != null)
        {
            int paddingSide = getSidePaddingToAlignMovieArtworkWhenInListMode(calculateWidth2x3, calculateWidth4x3);
            // Applies the same padding on both sides and none at the top or bottom.
            inset.setPadding(paddingSide, 0, paddingSide, 0);
        }
    }
    
    private void handleChannel(ProgramSearchResultViewData programSearchResultViewData)
    {
        ArtworkView channelLogo = getChannelLogoView();

        // Re-shown on every bind, because doPrepareForReuse hides it.
        channelLogo.setVisibility(View.VISIBLE);
        // The call sign is the logo's placeholder text, centred both horizontally and vertically.
        channelLogo.setPlaceHolderText(programSearchResultViewData.getChannelCallSign());
        channelLogo.setPlaceHolderGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        channelLogo.setForegroundGravity(Gravity.CENTER_VERTICAL);
        
        // The logo URL is requested at the chosen logo view's own logo width.
        String channelArtworkUrl = programSearchResultViewData.getChannelArtworkUrl(channelLogo.getLogoWidth());
        channelLogo.setArtworkUrl(channelArtworkUrl);
    }

    public ArtworkView getChannelLogoView()
    {
        ArtworkView artworkView;
        // Movies prefer the movie logo view and fall back to the regular one when the layout lacks
        // it.
        if (viewData.isMovie() && channelArtworkViewMovie != null)
        {
            artworkView = channelArtworkViewMovie;
        }
        else
        {
            artworkView = channelArtworkView;
        }
        return artworkView;
    }

    private void displayIndicator()
    {
        if (viewData.isNew())
        {
	        // Grid and list modes use different indicator drawables.
	        int drawableId = isGridDisplay() ? 2130837885 : 2130837886;
	        Drawable drawable = getContext().getResources().getDrawable(drawableId);
	        stateIndicator.setImageDrawable(drawable);
	        stateIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hidden explicitly, so a reused cell does not keep the indicator from an earlier
            // item.
            stateIndicator.setVisibility(View.GONE);
        }
    }


}
