/*
 * Renders one on-demand asset search result. doSetViewData first lets the base cell apply its
 * shared handling, then shows a provider logo, the title, the series name as a quoted subtitle,
 * the displayed price and a new-item badge. The logo and artwork choices depend on whether the
 * cell is in grid display and whether the asset is a movie; movies in grid use the separate movie
 * logo view and the grid 4x3 height dimension. adjustArtworkContainer sizes the artwork frame and
 * letterboxes 2x3 artwork inside a 4x3 frame for non-movie assets, and the placeholder images
 * follow the same shape test. doPrepareForReuse clears both logos.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.internal.view.QuotedTextView;
import ca.evtara.fiberemote.search.viewdata.SearchAssetViewData;
import ca.evtara.fiberemote.util.FibeViewUtil;

import com.dralanor.imageloader.GoAlignableImageView;

import java.util.Date;

public class AssetSearchResultCell extends BaseShowTypeSearchResultCell<SearchAssetViewData>
{
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.sub_title)
    QuotedTextView subTitle;
    @InjectView(R.id.availability)
    TextView availability;
    @InjectView(R.id.vod_asset_image)
    GoAlignableImageView vodAssetImage;
    @InjectView(R.id.vod_asset_artwork_container)
    @Optional
    ViewGroup vodAssetArtworkContainer;
    @InjectView(R.id.vod_asset_artworks_container)
    @Optional
    ViewGroup vodAssetArtworksContainer;
    @InjectView(R.id.indicator_image)
    ImageView indicatorImage;
    @InjectView(R.id.channel_logo)
    ArtworkView channelLogo;
    @InjectView(R.id.channel_logo_movie)
    @Optional
    ArtworkView channelLogoMovie;

    public AssetSearchResultCell(Context context)
    {
        super(context);
    }

    public AssetSearchResultCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AssetSearchResultCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doSetViewData(SearchAssetViewData viewData, Date systemNowDate)
    {
        // Base data is set first; the order of the later steps matters because setTitle reads the
        // logo visibility that handleChannelLogo has just set.
        super.doSetViewData(viewData, systemNowDate);
        handleChannelLogo();
        setTitle(viewData);
        setSubtitle(getSeriesName(viewData));
        setAvailability(viewData.getDisplayPrice());
        displayIndicator();
    }

    private void handleChannelLogo()
    {
        // Movies in grid show the provider logo in the movie logo view, sized at that view's logo
        // width and the 4x3 height derived from it; unlike the other branch, an empty URL leaves
        // both logo views as they are.
        if(isGridDisplay() && isMovie())
        {
            String providerLogoUrl = viewData.getProviderLogoUrl(channelLogoMovie.getLogoWidth(), ArtworkRatio.RATIO_4x3.calculateHeight(channelLogoMovie.getLogoWidth()));
            if(!StringUtils.isNullOrEmpty(providerLogoUrl))
            {
                loadChannelLogo(channelLogoMovie, providerLogoUrl, "");
            }
        }
        else
        {
            // All other cases use the regular logo view with a 4x3 size derived from its width; a
            // null or empty URL hides and resets both logo views.
            String providerLogoUrl = viewData.getProviderLogoUrl(channelLogo.getLogoWidth(), ArtworkRatio.RATIO_4x3.calculateHeight(channelLogo.getLogoWidth()));
            if(!StringUtils.isNullOrEmpty(providerLogoUrl))
            {
                loadChannelLogo(channelLogo, providerLogoUrl, "");
            }
            else
            {
                clearChannelLogos();
            }
        }
    }

    @Override
    protected void doPrepareForReuse()
    {
        super.doPrepareForReuse();
        clearChannelLogos();
    }

    private void clearChannelLogos()
    {
        // The movie logo is optional in the layout, so it is touched only when it is bound.
        channelLogo.prepareForReuse();
        channelLogo.setVisibility(GONE);
        if(channelLogoMovie != null)
        {
            channelLogoMovie.setVisibility(GONE);
            channelLogoMovie.prepareForReuse();
        }
    }

    private void setSubtitle(String text)
    {
        subTitle.setQuotingEnabled(true);
        FibeViewUtil.setTextOrHide(subTitle, text);
    }

    private void setTitle(SearchAssetViewData viewData)
    {
        // The title gets two lines only when neither a series subtitle nor any logo is shown; for
        // example, an asset with no series name and no provider logo wraps, while any visible logo
        // limits the title to one line.
        boolean isChannelLogoMovieDisplayed = channelLogoMovie != null && channelLogoMovie.getVisibility() == View.VISIBLE;
        boolean isChannelLogoDisplayed = channelLogo.getVisibility() == View.VISIBLE;
        boolean hasLogoDisplayed = isChannelLogoDisplayed || isChannelLogoMovieDisplayed;
        if (!viewData.isSeriesNameDisplayed() && !hasLogoDisplayed)
        {
            title.setSingleLine(false);
            title.setMaxLines(2);
        }
        else
        {
            title.setSingleLine(true);
            title.setMaxLines(1);
        }
        title.setHorizontallyScrolling(false);
        title.setText(viewData.getTitle());
    }

    protected View getArtworkContainer()
    {
        return vodAssetArtworkContainer;
    }

    protected View getArtworkRootContainer()
    {
        return vodAssetArtworksContainer;
    }

    @Override
    protected boolean isPlayable()
    {
        return viewData.isPlayable();
    }

    @Override
    protected boolean isMovie()
    {
        return viewData.getShowType() == ShowType.MOVIE;
    }

    @Override
    protected ImageView getArtworkView()
    {
        return vodAssetImage;
    }

    protected void loadChannelLogo(ArtworkView channelLogo, String channelArtworkUrl, String textPlaceholder)
    {
        channelLogo.setVisibility(VISIBLE);
        channelLogo.setPlaceHolderText(textPlaceholder);
        channelLogo.setPlaceHolderGravity(Gravity.CENTER);
        channelLogo.setArtworkUrl(channelArtworkUrl);
    }

    @Override
    protected void adjustArtworkContainer(ImageView artworkView, ArtworkInfo artworkInfo, int artworkHeight, int ratio2x3Width, int ratio4x3width, ViewGroup.MarginLayoutParams artworkViewLayoutParams)
    {
        if(hasArtworkContainer())
        {
            View artworkContainer = getArtworkContainer();
            // Movies get equal side margins of half the gap between the 4x3 and 2x3 widths; for
            // example, widths of 160 and 120 give 20 on each side. Other assets get 0.
            int sideMargin = isMovie() ? (ratio4x3width - ratio2x3Width) / 2 : 0;
            adjustRootContainerLayout(sideMargin);
            ViewGroup.MarginLayoutParams containerLp = (ViewGroup.MarginLayoutParams) artworkContainer.getLayoutParams();
            // Letterbox case: a non-movie with a 2x3 artwork URL is inset by the padding dimension
            // at top and bottom, inside a container of full height and 4x3 width, and shown with
            // aspect-fit on a solid background; for example, a height of 90 and padding of 5 leave
            // 80 for the image.
            if (is2x3in4x3(artworkInfo))
            {
                int padding = (int) getResources().getDimension(R.dimen.search_two_by_three_image_padding);
                artworkViewLayoutParams.topMargin = padding;
                artworkViewLayoutParams.bottomMargin = padding;
                artworkViewLayoutParams.height = artworkHeight - 2*padding;

                containerLp.height = artworkHeight;
                containerLp.width = ratio4x3width;

                setGoAlignableImageViewImageAlignement(artworkView, "aspectFit");
                artworkContainer.setBackgroundColor(getResources().getColor(R.color.quiver));
            }
            else
            {
                // Any other artwork fills the full height with no vertical margins and is
                // crop-filled, and the container wraps its content with no background.
                artworkViewLayoutParams.topMargin = 0;
                artworkViewLayoutParams.bottomMargin = 0;
                artworkViewLayoutParams.height = artworkHeight;

                containerLp.height = artworkHeight;
                containerLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                setGoAlignableImageViewImageAlignement(artworkView, "aspectFill");
                artworkContainer.setBackgroundDrawable(null);
            }
            // The layout params were changed in place; setting them again makes the container
            // apply the new size.
            artworkContainer.setLayoutParams(containerLp);
        }
    }

    private boolean hasArtworkContainer()
    {
        return getArtworkContainer() != null;
    }

    private void adjustRootContainerLayout(int sideMargin)
    {
        if(hasArtworkRootContainer())
        {
            ViewGroup.MarginLayoutParams container = (ViewGroup.MarginLayoutParams) getArtworkRootContainer().getLayoutParams();
            container.leftMargin = sideMargin;
            container.rightMargin = sideMargin;
        }
    }

    private boolean hasArtworkRootContainer()
    {
        return getArtworkRootContainer() != null;
    }

    private boolean is2x3in4x3(ArtworkInfo artworkInfo)
    {
        // Requires a non-blank URL, so an asset with no artwork is not treated as letterboxed.
        return !isMovie() && StringUtils.isNotBlank(artworkInfo.getArtworkUrl()) && artworkInfo.getRatio() == ArtworkRatio.RATIO_2x3;
    }

    public void setAvailability(String resourceText)
    {
        FibeViewUtil.setTextOrHide(availability, resourceText);
    }

    @Override
    protected int getLoadingPlaceholderImage()
    {
        // Uses the 4x3 placeholder only for non-movies that are not letterboxed and the 2x3 one
        // otherwise, matching the shape that adjustArtworkContainer gives the frame.
        return !isMovie() && !is2x3in4x3(viewData.getArtworkInfo(getArtworkHeight())) ? R.drawable.search_4_3_poster_loading : R.drawable.search_2_3_poster_loading;
    }

    @Override
    protected int getMissingPlaceholderImage()
    {
        // Makes the same shape choice as the loading placeholder; within each shape, a
        // non-playable asset gets the accent variant.
        return !isMovie() && !is2x3in4x3(viewData.getArtworkInfo(getArtworkHeight())) ?
                (isPlayable() ? R.drawable.search_4_3_poster_missing : R.drawable.search_4_3_poster_missing_accent) :
                (isPlayable() ? R.drawable.search_2_3_poster_missing : R.drawable.search_2_3_poster_missing_accent);
    }

    private void displayIndicator()
    {
        if (viewData.isNew())
        {
            // The badge artwork follows the layout: the 2x3 badge in grid display and the 4x3
            // badge in list display.
            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(isGridDisplay() ? R.drawable.bg_new_2_3 : R.drawable.bg_new_4_3));
            indicatorImage.setVisibility(VISIBLE);
        }
        else
        {
            indicatorImage.setVisibility(GONE);
        }
    }

    private String getSeriesName(SearchAssetViewData viewData)
    {
        // Returns an empty string rather than null when the series name is not to be shown.
        return viewData.isSeriesNameDisplayed() ? viewData.getSeriesName() : "";
    }

    @Override
    protected int getArtworkHeight()
    {
        // List display uses a single height; grid display uses the 4x3 height dimension for movies
        // and the 2x3 one for other assets.
        return getResources().getDimensionPixelSize(isGridDisplay() ? (isMovie() ? R.dimen.artwork_search_result_grid_4x3_height : R.dimen.artwork_search_result_grid_2x3_height) : R.dimen.artwork_search_result_list_height);
    }

    private void setGoAlignableImageViewImageAlignement(ImageView assetImage, String alignmentStr)
    {
        // The alignment call exists only on GoAlignableImageView, so other image views are left
        // unchanged.
        if(assetImage instanceof GoAlignableImageView)
        {
            ((GoAlignableImageView)assetImage).setImageAlignement(alignmentStr);
        }
    }
}
