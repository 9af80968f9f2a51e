/*
 * Fills the views of a dynamic cell's sub-sections from core data. Enum values and small integers
 * are mapped to drawable ids and loaded through GoImageLoader, integers and subtitle strings
 * become text, and state markers and subtitles are added as new child views of a container. The
 * two artwork binders defer loading to a pre-draw listener, whose loadView receives a wanted width
 * and height that are used to ask the item for artwork of that size. These methods keep no state
 * of their own, so each bind depends only on its arguments.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.sections.cell.ViewPresenter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilityStatus;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.vod.RottenTomatoesIcon;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.List;
import java.util.Locale;

/**
 * The view presenter for sub-sections of dynamic cells.
 */
public class SubSectionPresenter extends ViewPresenter {

    private static final int ICON_PADDING_DP = 8;

    public void bindAvailabilityStatusIcon(ImageView imageView, final AvailabilityStatus availabilityStatus) {
        int availabilityStatusIconId;
        // A status with no case here returns before loading, so the ImageView keeps whatever image
        // it showed before.
        switch (availabilityStatus) {
            case HOME:
                availabilityStatusIconId = 2130837611;
                break;
            case TV:
                availabilityStatusIconId = 2130837614;
                break;
            case WIFI:
                availabilityStatusIconId = 2130837616;
                break;
            case MOBILE:
                availabilityStatusIconId = 2130837612;
                break;
            case WARNING:
                availabilityStatusIconId = 2130837615;
                break;
            case SUCCESS:
                availabilityStatusIconId = 2130837613;
                break;
            default:
                return;
        }

        GoImageLoader.newInstance(availabilityStatusIconId, imageView, imageView.getContext()).startLoading();
    }

    /**
     * Each Rotten Tomatoes variant maps to one drawable; unlike the availability binder, NONE
     * actively clears the image.
     */
    public void bindRottenTomatoesIcon(ImageView imageView, final RottenTomatoesIcon score) {
        final int iconId;
        switch (score) {
            case AUDIENCE_POSITIVE:
                iconId = 2130837939;
                break;
            case AUDIENCE_NEGATIVE:
                iconId = 2130837940;
                break;
            case CRITIC_FRESH:
                iconId = 2130837938;
                break;
            case CRITIC_ROTTEN:
                iconId = 2130837941;
                break;
            case CRITIC_CERTIFIED_FRESH:
                iconId = 2130837937;
                break;
            case NONE:
                iconId = 0;
                break;
            default:
                // NONE maps to 0 so that the icon is cleared below; any other unmapped value is
                // treated as an error and throws.
                throw new RuntimeException("No resource associated for RottenTomatoesIcon " + score);
        }

        if (iconId == 0) {
            imageView.setImageDrawable(null);
        } else {
            GoImageLoader.newInstance(iconId, imageView, imageView.getContext()).startLoading();
        }
    }

    public void bindCinocheScore(ImageView imageView, final int value) {
        final int imageViewId;
        // Values 0 to 10 each get their own drawable; anything else, such as -1 or 11, falls back
        // to the same drawable as 0.
        switch (value) {
            case 0:
                imageViewId = 2130837641;
                break;
            case 1:
                imageViewId = 2130837642;
                break;
            case 2:
                imageViewId = 2130837644;
                break;
            case 3:
                imageViewId = 2130837645;
                break;
            case 4:
                imageViewId = 2130837646;
                break;
            case 5:
                imageViewId = 2130837647;
                break;
            case 6:
                imageViewId = 2130837648;
                break;
            case 7:
                imageViewId = 2130837649;
                break;
            case 8:
                imageViewId = 2130837650;
                break;
            case 9:
                imageViewId = 2130837651;
                break;
            case 10:
                imageViewId = 2130837643;
                break;
            default:
                imageViewId = 2130837641;
        }

        GoImageLoader.newInstance(imageViewId, imageView, imageView.getContext()).startLoading();
    }

    public void bindInteger(TextView textView, final int value) {
        // The fixed locale keeps digit formatting the same whatever the device language; for
        // example, 42 is shown as "42".
        textView.setText(String.format(Locale.CANADA, "%1$d", value));
    }

    public void bindChannelArtwork(final ArtworkView artworkView, final DynamicCardSubSectionItem item) {
        // The listener runs before drawing, when the view's size is known. loadView then requests
        // provider artwork for that size and sets the placeholder text alongside the URL.
        artworkView.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(artworkView) {
            @Override
            protected void loadView(int wantedWidth, int wantedHeight) {
                ArtworkInfo artworkInfo = item.getProviderArtworkInfoForSize(wantedWidth, wantedHeight);
                String artworkUrl = artworkInfo.getArtworkUrl();
                String placeholderText = item.getProviderArtworkPlaceholder();

                artworkView.setPlaceHolderText(placeholderText);
                artworkView.setArtworkUrl(artworkUrl);
            }
        });
    }

    public void bindArtwork(final ImageView artwork, final DynamicCardSubSectionItem item) {
        artwork.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(artwork) {
            @Override
            protected void loadView(int wantedWidth, int wantedHeight) {
                final DynamicCardSubSectionItem.ArtworkType artworkType = item.getArtworkType();
                ArtworkInfo artworkInfo = item.getArtworkInfoForSize(wantedWidth, wantedHeight);

                String artworkUrl = artworkInfo.getArtworkUrl();
                // The placeholder provider is built from the ArtworkInfo returned for the measured
                // size, so the placeholder images follow that info.
                CoreResourceMapper.CardPlaceHolderProvider_Foreground placeholderProvider = new CoreResourceMapper.CardPlaceHolderProvider_Foreground(artworkInfo);

                // With no URL, the no-data placeholder is loaded directly and no remote request is
                // made.
                if (SCRATCHStringUtils.isNullOrEmpty(artworkUrl)) {
                    GoImageLoader.newInstance(placeholderProvider.provideNoDataImagePlaceHolderResource(), artwork, artwork.getContext()).startLoading();
                } else {
                    GoImageLoader imageLoader = GoImageLoader.newInstance(artworkUrl, artwork, artwork.getContext());
                    // Program and poster art get loading and error placeholders. A logo instead
                    // gets a background drawable and ICON_PADDING_DP of padding on every side.
                    // Other types start loading with neither.
                    switch (artworkType) {
                        case PROGRAM:
                        case POSTER:
                            imageLoader.setPlaceholder(placeholderProvider.provideLoadingImagePlaceHolderResource());
                            imageLoader.setError(placeholderProvider.provideNoDataImagePlaceHolderResource());
                            break;
                        case LOGO:
                            artwork.setBackgroundResource(2130837904);
                            final int padding = ViewHelper.dpToPixels(ICON_PADDING_DP);
                            artwork.setPadding(padding, padding, padding, padding);
                            break;
                    }

                    imageLoader.startLoading();
                }
            }
        });
    }

    public void bindStateMarker(ViewGroup container, List<DynamicCardSubSectionItem.StateIcon> stateIcons) {
        // Each marker appends a new ImageView and nothing is removed here, so the caller must
        // empty the container before binding again or markers accumulate.
        for (DynamicCardSubSectionItem.StateIcon stateMarker : SCRATCHCollectionUtils.nullSafeList(stateIcons)) {
            int stateMarkerId;
            switch (stateMarker) {
                case RECORDED:
                case RECORDING:
                    // Recorded and recording share one drawable.
                    stateMarkerId = 2130837769;
                    break;
                case RECORDING_CONFLICT:
                    stateMarkerId = 2130837770;
                    break;
                case RECORDING_SERIES:
                    stateMarkerId = 2130837771;
                    break;
                default:
                    // Markers without a drawable still add an ImageView, given resource id 0.
                    stateMarkerId = 0;
                    break;
            }
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(stateMarkerId);
            container.addView(imageView);
        }
    }

    public void bindSubtitles(ViewGroup subtitleTextsContainer, List<String> subtitles) {
        // Only non-empty subtitles become views. For ["A", "", "B"], two TextViews are appended,
        // and like the markers they are added after whatever children the container already holds.
        for (String subtitle : SCRATCHCollectionUtils.nullSafeList(subtitles)) {
            if (!SCRATCHStringUtils.isNullOrEmpty(subtitle)) {
                TextView textView = new TextView(subtitleTextsContainer.getContext());
                // Marquee ellipsizing on a single line keeps a long subtitle on one row instead of
                // wrapping it.
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setSingleLine();
                textView.setText(subtitle);
                subtitleTextsContainer.addView(textView);
            }
        }
    }
}
