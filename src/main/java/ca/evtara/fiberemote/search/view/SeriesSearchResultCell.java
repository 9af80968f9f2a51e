/*
 * Shows one series search result: title, recording-state icon, a channel logo with the call sign
 * as placeholder text, and a main artwork image loaded from a URL. doSetViewData runs these steps
 * in a fixed order: text and icon first, then the channel logo, then the artwork. The artwork path
 * fixes the image view's width from its layout height and loads the URL asynchronously. The
 * missing-artwork placeholder is used both when no URL exists and when loading fails. The four
 * view fields are filled by the injector with the same resource ids.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.search.viewdata.SearchSeriesViewData;
import ca.evtara.fiberemote.view.RecordingStateImageView;

import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.FibePicassoDrawableTarget;

import java.util.Date;

public class SeriesSearchResultCell extends BaseSearchCell<SearchSeriesViewData>
{
    @InjectView(R.id.show_search_result_cell_curtain)
    ImageView artworkView;

    @InjectView(R.id.show_search_result_cell_title)
    TextView seriesSearchTitle;

    @InjectView(R.id.show_search_result_cell_recording_status)
    RecordingStateImageView recordingIcon;

    @InjectView(R.id.show_search_result_channel_artwork)
    ArtworkView channelArtworkView;

    public SeriesSearchResultCell(Context context)
    {
        super(context);
    }

    public SeriesSearchResultCell(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public SeriesSearchResultCell(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }




    /**
     * The parameter is used for title, icon and channel, but loadArtwork reads the inherited
     * viewData field, so that field must hold the same data by the time this runs.
     */
    @Override
    protected void doSetViewData(final SearchSeriesViewData viewData, Date systemNowDate)
    {
        seriesSearchTitle.setText(viewData.getTitle());
        recordingIcon.setRecordingState(viewData.getRecordingState());
        handleChannel(viewData);
        loadArtwork();
    }

    private void handleChannel(SearchSeriesViewData viewData)
    {
        // The call sign is set as placeholder text before the URL, so the logo view has text to
        // show while the image is missing or loading.
        channelArtworkView.setPlaceHolderText(viewData.getChannelCallSign());
        channelArtworkView.setPlaceHolderGravity(Gravity.CENTER);

        String url = resolveChannelArtworkUrl(viewData);
        channelArtworkView.setArtworkUrl(url);
    }


    private String resolveChannelArtworkUrl(SearchSeriesViewData viewData)
    {
        // A positive logo height takes priority and requests the logo by height; otherwise the
        // logo width is used. For example, a height of 0 and a width of 120 leads to
        // getChannelArtworkUrl(120).
        return channelArtworkView.getLogoHeight() > 0
                ? viewData.getChannelArtworkUrlWithHeight(channelArtworkView.getLogoHeight())
                : viewData.getChannelArtworkUrl(channelArtworkView.getLogoWidth());
    }

    /**
     * Builds a drawable target around the artwork view, shows a loading placeholder only if the
     * view is empty, then either shows the missing placeholder or starts an asynchronous load. A
     * failed load falls back to the same missing placeholder through the callback.
     */
    private void loadArtwork() {
        final FibePicassoDrawableTarget artworkTarget = new FibePicassoDrawableTarget(artworkView, 0, false);
        // An image already in the view, for example from an earlier binding of this cell, stays
        // visible instead of being replaced by the loading placeholder.
        if (artworkView.getDrawable() == null) {
            artworkTarget.showOptimizedPlaceholder(getLoadingPlaceholderImage());
        }

        // The URL is requested for the view's layout height, which must be a concrete pixel value
        // for the size to be meaningful.
        String url = viewData.getArtworkUrlWithHeight(artworkView.getLayoutParams().height);
        // The width is derived from that same height through ArtworkRatio.RATIO_4x3 and written
        // back to the layout params, so the view's aspect ratio follows its height.
        setImageViewWidth();
        if (url == null)
        {
            artworkTarget.showOptimizedPlaceholder(getMissingPlaceholderImage());
        }
        else
        {
            artworkTarget.setCallback(new Callback() {
                @Override
                public void onSuccess() {}

                @Override
                public void onError() {
                    artworkTarget.showOptimizedPlaceholder(getMissingPlaceholderImage());
                }
            });
            GoImageLoader.newInstance(url, artworkTarget, getContext()).startLoading();
        }
    }

    private void setImageViewWidth() {
        ViewGroup.LayoutParams layoutParams = artworkView.getLayoutParams();
        int width = ArtworkRatio.RATIO_4x3.calculateWidth(artworkView.getLayoutParams().height);
        layoutParams.width = width;
        artworkView.setLayoutParams(layoutParams);
    }


    private int getMissingPlaceholderImage() {
        // Non-playable content gets its own placeholder drawable, chosen from the inherited
        // viewData field.
        return viewData.isNotPlayable() ? R.drawable.placeholder_movie_16_9_not_playable:R.drawable.placeholder_movie_16_9;
    }

    private int getLoadingPlaceholderImage() {
        return R.drawable.placeholder_movie_16_9_loading;
    }

}
