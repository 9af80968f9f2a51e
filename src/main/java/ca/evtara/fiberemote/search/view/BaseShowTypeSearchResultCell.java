/*
 * Shared binding for show-style results whose artwork is a single ImageView. In grid mode, each
 * bind first resizes the cell to the movie or non-movie grid width. It then sizes the artwork view
 * to a 2x3 shape for movies or a 4x3 shape otherwise, at a height taken from dimension resources,
 * and lets the subclass adjust its container. Finally it starts an image load with a loading
 * placeholder and a missing placeholder chosen from the subclass's isMovie and isPlayable answers.
 * Resetting for reuse cancels the load and blanks the artwork, so the next bind shows the loading
 * placeholder again.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;

import com.dralanor.imageloader.GoImageLoader;

import java.util.Date;
import ca.evtara.fiberemote.R;

public abstract class BaseShowTypeSearchResultCell<T extends SearchResultViewData> extends BaseSearchCell<T>
{
    public BaseShowTypeSearchResultCell(Context context)
    {
        super(context);
    }

    public BaseShowTypeSearchResultCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseShowTypeSearchResultCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    /**
     * These hooks are answered from the bound item and are called during binding, after viewData
     * has been set.
     */
    protected abstract boolean isPlayable();
    protected abstract boolean isMovie();
    protected abstract ImageView getArtworkView();

    @Override
    protected void doSetViewData(T viewData, Date systemNowDate)
    {
        if (isGridDisplay())
        {
            int cellWidth = isMovie() ? movieWidthGrid : nonMovieWidthGrid;

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // setLayoutParams, which requests a new layout, is called only when the width actually
            // differs from the current one.
            if (layoutParams.width != cellWidth)
            {
                layoutParams.width = cellWidth;
                setLayoutParams(layoutParams);
            }
        }

        loadArtwork(getArtworkView());
    }

    protected void loadArtwork(ImageView artworkView)
    {
        // Reads the viewData field, which setViewData assigned before this runs. The artwork info
        // is requested for the same height the view is sized to.
        ArtworkInfo artworkInfo = viewData.getArtworkInfo(getArtworkHeight());

        adjustArtworkLayout(artworkView, artworkInfo);

        // only set the loading placeholder if there is no other placeholder
        if (artworkView.getDrawable() == null)
        {
            artworkView.setImageResource(getLoadingPlaceholderImage());
        }

        // load the artwork
        if (artworkInfo.getArtworkUrl() == null)
        {
            // set the not-available placeholder directly
            GoImageLoader.newInstance(Integer.valueOf(getMissingPlaceholderImage()), artworkView, getContext()).startLoading();
        }
        else
        {
            // load the artwork
            GoImageLoader.newInstance(artworkInfo.getArtworkUrl(), artworkView, getContext()).setPlaceholder(Integer.valueOf(getLoadingPlaceholderImage())).setError(getMissingPlaceholderImage()).
                    startLoading();
        }
    }

    @Override
    protected void doPrepareForReuse()
    {
        // Nulling the drawable here is what lets loadArtwork put the loading placeholder back on
        // the next bind.
        clearImage(getArtworkView());
    }

    protected void adjustArtworkLayout(ImageView artworkView, ArtworkInfo artworkInfo)
    {
        int artworkHeight = getArtworkHeight();
        int calculateWidth2x3 = ArtworkRatio.RATIO_2x3.calculateWidth(artworkHeight);
        int calculateWidth4x3 = ArtworkRatio.RATIO_4x3.calculateWidth(artworkHeight);

        // The cast requires the artwork view's parent to give it margin-capable layout params.
        MarginLayoutParams artworkViewLayoutParams = (MarginLayoutParams) artworkView.getLayoutParams();

        // For the same height, a movie takes the 2x3 width and anything else takes the 4x3 width.
        int width = isMovie() ? calculateWidth2x3 : calculateWidth4x3;

        artworkViewLayoutParams.width = width;
        artworkViewLayoutParams.height = artworkHeight;

        // The subclass receives the params before they are applied, so any change it makes to them
        // takes effect in the setLayoutParams call below.
        adjustArtworkContainer(artworkView, artworkInfo, artworkHeight, calculateWidth2x3, calculateWidth4x3, artworkViewLayoutParams);

        artworkView.setLayoutParams(artworkViewLayoutParams);
    }

    protected abstract void adjustArtworkContainer(ImageView artworkView, ArtworkInfo artworkInfo, int artworkHeight, int calculateWidth2x3, int calculateWidth4x3,
            MarginLayoutParams artworkViewLayoutParams);

    protected int getArtworkHeight()
    {
        int artworkheightId;

        // Grid movies use the dimension that onFinishInflate used to derive movieWidthGrid. List
        // mode uses a single height for every item.
        if (isGridDisplay())
        {
            artworkheightId = isMovie() ? R.dimen.search_grid_item_view_width_program_search_result_view_data : R.dimen.base_show_type_search_result_artworkheight_not_movie;
        }
        else
        {
            artworkheightId = R.dimen.base_show_type_search_result_artworkheight;
        }

        return getResources().getDimensionPixelSize(artworkheightId);
    }

    protected int getLoadingPlaceholderImage()
    {
        // The loading placeholder depends only on whether the item is a movie.
        int result = isMovie() ? 2130837829 : 2130837835;
        return result;
    }

    protected int getMissingPlaceholderImage()
    {
        int result;
        // Four cases, movie or not crossed with playable or not, each with its own resource id.
        if (isMovie())
        {
            result = isPlayable() ? 2130837828 : 2130837830;
        }
        else
        {
            result = isPlayable() ? 2130837834 : 2130837836;
        }
        return result;
    }
}
