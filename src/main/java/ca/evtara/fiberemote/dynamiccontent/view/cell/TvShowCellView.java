/*
 * Tv-show cell that chooses how to load its artwork from the kind of artwork manager in its view
 * data. Poster-with-background artwork is loaded from a URL that the helper sizes to the framed
 * container. Placeholder artwork shows a fixed drawable chosen by subscription state, and any
 * other manager falls back to the parent cell. The same manager check also decides which container
 * is sized and which placeholder drawables are returned, so these overrides read viewData and need
 * it set. In list display the container is resized to a 4:3 width from its height.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.PlaceholderArtwork;
import ca.evtara.fiberemote.card.impl.PosterWithBackgroundArtwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.view.cell.helper.CellViewHelper;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.TvShowAssetCellViewData;

import com.dralanor.imageloader.GoImageLoader;

public class TvShowCellView extends AssetCellView<TvShowAssetCellViewData>
{
    public TvShowCellView(Context context)
    {
        super(context);
    }

    public TvShowCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TvShowCellView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @InjectView(R.id.vod_cell_artwork_container)
    FrameLayout vodCellArtworkContainer;

    @Override
    protected void loadArtwork()
    {
        CardArtworkManager tvShowArtworkManager = viewData.getTvShowArtworkManager();
        if (tvShowArtworkManager instanceof PosterWithBackgroundArtwork)
        {
            // Besides returning a URL or null, the helper resizes the image view and darkens the
            // container background.
            String url = CellViewHelper.getUrlForTvShowArtwork(getContext(), tvShowArtworkManager, getArtworkView(), vodCellArtworkContainer);

            if (url == null)
            {
                // With no URL, the disabled-container drawable is shown instead of a network load,
                // because the manager here is poster-with-background.
                GoImageLoader.newInstance(getMissingPlaceholderImage(), artworkDrawableTarget, getContext()).startLoading();
            }
            else
            {
                GoImageLoader.newInstance(url, artworkDrawableTarget, getContext())
                                                .setPlaceholder(getLoadingPlaceholderImage())
                                                .startLoading();
            }
        }
        else if (tvShowArtworkManager instanceof PlaceholderArtwork)
        {
            PlaceholderArtwork artwork = (PlaceholderArtwork) tvShowArtworkManager;
            PlaceholderArtwork.Placeholder placeholder = artwork.getPlaceholder();
            // Placeholder kinds not matched below keep the loading image, which here is the
            // parent's because this manager is not poster-with-background.
            int placeHolderResId = getLoadingPlaceholderImage();
            switch (placeholder)
            {
                case TV_SHOW_SUBSCRIBED:
                    placeHolderResId = getMissingPlaceholderImage();
                    break;
                case TV_SHOW_NOT_SUBSCRIBED:
                    placeHolderResId = R.drawable.back_signup;
                    break;
            }
            GoImageLoader.newInstance(placeHolderResId, artworkDrawableTarget, getContext()).startLoading();
        }
        else
        {
            super.loadArtwork();
        }
    }

    @Override
    protected void adjustSize()
    {
        if (isGridDisplay())
        {
            super.adjustSize();
            setVodAssetContainerSize(vodCellArtworkContainer);
        }
        else
        {
            // The width follows the 4:3 ratio from the container's existing height. For that
            // ratio, a 300 px high container is 400 px wide.
            ViewGroup.LayoutParams containerLp = vodAssetArtworkContainer.getLayoutParams();
            containerLp.width = ArtworkRatio.RATIO_4x3.calculateWidth(containerLp.height);
            vodAssetArtworkContainer.setLayoutParams(containerLp);

            ViewGroup.LayoutParams imageLp = vodAssetImage.getLayoutParams();
            // The image takes the resized container's exact size.
            imageLp.height = containerLp.height;
            imageLp.width = containerLp.width;
            vodAssetImage.setLayoutParams(imageLp);
        }
    }

    @Override
    protected void doPrepareForReuse()
    {
        super.doPrepareForReuse();
        //noinspection ConstantConditions
        vodCellArtworkContainer.setBackgroundDrawable(null);
        // Restores match-parent sizing, undoing the fixed sizes set by the helper or by list-mode
        // adjustSize.
        vodAssetImage.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
        vodAssetImage.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected View getVodAssetContainer()
    {
        // Poster-with-background cells size the framed container rather than the parent's asset
        // container.
        return this.isPosterWithBackgroundArtwork() ? vodCellArtworkContainer : super.getVodAssetContainer();
    }

    @Override
    protected int getLoadingPlaceholderImage()
    {
        // Poster-with-background cells use container drawables for both the loading and missing
        // states.
        return this.isPosterWithBackgroundArtwork() ? R.drawable.container_h_enabled : super.getLoadingPlaceholderImage();
    }

    @Override
    protected int getMissingPlaceholderImage()
    {
        return this.isPosterWithBackgroundArtwork() ? R.drawable.container_h_disabled : super.getMissingPlaceholderImage();
    }

    private boolean isPosterWithBackgroundArtwork()
    {
        return viewData.getTvShowArtworkManager() instanceof PosterWithBackgroundArtwork;
    }
}
