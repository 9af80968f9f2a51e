/*
 * Shows one series episode as a cell: a title, a season-and-episode subtitle, a price or free
 * label, a marker badge, and 4:3 artwork in a colored container. Configuring fills the texts,
 * loads artwork through the artwork manager in the view data, sets the marker and colors the
 * container. Artwork loading branches on the manager's type, and the placeholder getters check the
 * same type. Reuse blanks the texts, clears the image, resets its size to MATCH_PARENT and
 * switches the container to a second color.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.PlaceholderArtwork;
import ca.evtara.fiberemote.card.impl.PosterWithBackgroundArtwork;
import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.dynamiccontent.view.cell.helper.CellViewHelper;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.SeriesEpisodeCellViewData;

import com.dralanor.imageloader.GoImageLoader;

public class SeriesEpisodeCellView extends CellView<SeriesEpisodeCellViewData> {

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.sub_title)
    TextView subTitle;

    @InjectView(R.id.price_text)
    TextView priceText;

    @InjectView(R.id.vod_asset_state_indicator_image)
    ImageView vodAssetStateIndicatorImage;

    @InjectView(R.id.vod_asset_image)
    ImageView vodAssetImage;

    @InjectView(R.id.vod_asset_artwork_container)
    FrameLayout vodAssetArtworkContainer;

    public SeriesEpisodeCellView(Context context) {
        super(context);
    }

    public SeriesEpisodeCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesEpisodeCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ImageView getArtworkView() {
        return vodAssetImage;
    }

    @Override
    protected void doConfigure(SeriesEpisodeCellViewData viewData) {
        super.doConfigure(viewData);

        title.setText(viewData.getTitle());

        // Argument order matters: season number first, then episode number.
        subTitle.setText(ProgramUtils.formatSeriesEpisodeNumber(viewData.getSeasonNumber(), viewData.getEpisodeNumber()));

        // A free episode never reads getPriceInCents and shows a string resource instead; only
        // paid episodes format the cent amount.
        if (viewData.isFree()) {
            priceText.setText(getResources().getString(2131099790));
        } else {
            priceText.setText(CadCurrencyFormatter.formatPriceWithCents(viewData.getPriceInCents()));
        }

        loadArtwork();

        displayMarker();

        // This sets the first container color on every configure, replacing the second color that
        // doPrepareForReuse applies.
        vodAssetArtworkContainer.setBackgroundColor(getResources().getColor(R.color.series_episode_cell_vod_asset_artwork_container_background));
    }

    private void displayMarker() {
        // NEW and RENTAL each pick a grid or a list drawable and show the indicator, while NONE
        // hides it. A null marker throws NullPointerException, and any other constant leaves the
        // indicator untouched.
        switch (viewData.getMarker()) {
            case NEW:
                vodAssetStateIndicatorImage.setImageDrawable(getContext().getResources().getDrawable(isGridDisplay() ? 2130837885 : 2130837886));
                vodAssetStateIndicatorImage.setVisibility(View.VISIBLE);
                break;
            case RENTAL:
                vodAssetStateIndicatorImage.setImageDrawable(getContext().getResources().getDrawable(isGridDisplay() ? 2130837887 : 2130837888));
                vodAssetStateIndicatorImage.setVisibility(View.VISIBLE);
                break;
            case NONE:
                vodAssetStateIndicatorImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void doPrepareForReuse() {
        title.setText("");
        subTitle.setText("");
        priceText.setText("");
        clearImage(vodAssetImage);
        // The params object is edited in place without setLayoutParams, so this step requests no
        // new layout.
        vodAssetImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        vodAssetImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        vodAssetArtworkContainer.setBackgroundColor(getResources().getColor(R.color.series_episode_cell_vod_asset_artwork_container_background_2));
    }

    @Override
    protected void adjustSize() {
        // The height must be a fixed pixel value: MATCH_PARENT and WRAP_CONTENT are negative
        // constants and would be passed to calculateWidth as they are.
        ViewGroup.LayoutParams imageParams = vodAssetArtworkContainer.getLayoutParams();

        imageParams.width = ArtworkRatio.RATIO_4x3.calculateWidth(imageParams.height);
        vodAssetArtworkContainer.setLayoutParams(imageParams);

        ViewGroup.LayoutParams imageViewParams = vodAssetImage.getLayoutParams();
        // The image takes the container's exact size, overwriting the MATCH_PARENT values that
        // doPrepareForReuse put in.
        imageViewParams.height = imageParams.height;
        imageViewParams.width = imageParams.width;
        vodAssetImage.setLayoutParams(imageViewParams);
    }

    @Override
    protected void loadArtwork() {
        // Poster-with-background artwork gets a URL from CellViewHelper, and placeholder artwork
        // picks a drawable by its kind. Any other manager, null included since instanceof is false
        // for null, goes to the superclass loader.
        CardArtworkManager artworkManager = viewData.getTvShowArtworkManager();

        if (artworkManager instanceof PosterWithBackgroundArtwork) {
            String urlToUse = CellViewHelper.getUrlForTvShowArtwork(getContext(), artworkManager, getArtworkView(), vodAssetArtworkContainer);
            // Without a URL the missing placeholder is loaded in place of artwork; with one, the
            // loading placeholder is set on the request.
            if (urlToUse == null) {
                GoImageLoader.newInstance(getMissingPlaceholderImage(), artworkDrawableTarget, getContext()).startLoading();
            } else {
                GoImageLoader.newInstance(urlToUse, artworkDrawableTarget, getContext())
                        .setPlaceholder(getLoadingPlaceholderImage()).startLoading();
            }

        } else if (artworkManager instanceof PlaceholderArtwork) {
            PlaceholderArtwork placeholderArtwork = (PlaceholderArtwork) artworkManager;
            PlaceholderArtwork.Placeholder placeholder = placeholderArtwork.getPlaceholder();

            // Any placeholder kind other than the two TV show ones keeps this loading placeholder.
            int placeholderDrawable = getLoadingPlaceholderImage();

            switch (placeholder) {
                case TV_SHOW_SUBSCRIBED:
                    placeholderDrawable = getMissingPlaceholderImage();
                    break;
                case TV_SHOW_NOT_SUBSCRIBED:
                    placeholderDrawable = 2130837836;
                    break;
                default:
                    break;
            }

            GoImageLoader.newInstance(placeholderDrawable, artworkDrawableTarget, getContext()).startLoading();
        } else {
            super.loadArtwork();
        }
    }

    @Override
    protected int getLoadingPlaceholderImage() {
        // Both getters use the same check, so poster-with-background artwork gets its own pair of
        // drawables. In the PlaceholderArtwork branch of loadArtwork the check is false, so the
        // superclass placeholders are used there.
        return isPosterWithBackgroundArtwork() ? 2130837829 : super.getLoadingPlaceholderImage();
    }

    @Override
    protected int getMissingPlaceholderImage() {
        return isPosterWithBackgroundArtwork() ? 2130837828 : super.getMissingPlaceholderImage();
    }

    private boolean isPosterWithBackgroundArtwork() {
        return viewData.getTvShowArtworkManager() instanceof PosterWithBackgroundArtwork;
    }

}
