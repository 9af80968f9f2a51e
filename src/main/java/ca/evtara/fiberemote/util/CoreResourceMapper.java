/*
 * Turns core UI enum values into Android int ids for drawables, colours or view visibility. It
 * also provides two CardPlaceHolderProvider implementations that choose loading and no-data images
 * from an ArtworkInfo. Each mapper is a stateless switch: 0 marks values that get no image, and
 * unknown values either fall to a default or throw, depending on the method. The background
 * provider overrides a few placeholder kinds and delegates the rest to the foreground one. A
 * change in the foreground switches therefore also changes background results for the delegated
 * kinds.
 */
package ca.evtara.fiberemote.util;

import android.view.View;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.CriticIcon;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;

public class CoreResourceMapper {

    /**
     * Unlisted images take the default and return 0 instead of throwing, so a new enum value gets
     * no image. A null argument throws NullPointerException from the enum switch.
     */
    public static int getResourceForPagePlaceholderImageImage(PagePlaceholder.Image backgroundImage) {
        int resource;
        switch (backgroundImage) {
            case ERROR:
                resource = R.drawable.errorstate_background_sorry;
                break;

            case ITEMS_FILTERED_OUT:
                resource = R.drawable.no_results;
                break;

            case NO_RECORDED_RECORDINGS:
                resource = R.drawable.no_recorded;
                break;

            case NO_SCHEDULED_RECORDINGS:
                resource = R.drawable.no_scheduled;
                break;

            case NO_SEARCH_RESULT:
                resource = R.drawable.no_search_results;
                break;

            case SEARCH:
                resource = R.drawable.search_background;
                break;

            case WATCHLIST:
                resource = R.drawable.no_watchlaters;
                break;

            default:
                resource = 0;
                break;

        }
        return resource;
    }

    /**
     * Only HERO_BLUE_1 and HERO_BLUE_2 are told apart; any other style, including one added later,
     * gets cell_background_flat_grey.
     */
    public static int getResourceForBackgroundStyle(HorizontalFlowPanel.BackgroundStyle backgroundStyle) {
        final int resource;
        switch (backgroundStyle) {
            case HERO_BLUE_1:
                resource = 2130837755;
                break;
            case HERO_BLUE_2:
                resource = R.drawable.background_blue;
                break;
            default:
                resource = R.drawable.cell_background_flat_grey;
                break;
        }
        return resource;
    }

    /**
     * NONE maps to 0, and any value outside the four listed throws, unlike the placeholder mappers
     * that default to 0.
     */
    public static int getResourceForCellMarker(CellMarker cellMarker) {
        int markerResource;
        switch (cellMarker) {
            case NEW:
                markerResource = R.drawable.item_text_label_marker_new;
                break;
            case RENTAL:
                markerResource = R.drawable.item_text_label_marker_rental;
                break;
            case DOWNLOADED:
                markerResource = R.drawable.item_text_label_marker_ondemand;
                break;
            case NONE:
                markerResource = 0;
                break;
            default:
                throw new RuntimeException("Unexpected marker type: 2131625455");
        }
        return markerResource;
    }


    /**
     * Same cases as getResourceForCellMarker, but it picks the _large counterparts; a marker added
     * to one switch needs adding to the other, or it throws here.
     */
    public static int getResourceForListCellMarker(CellMarker cellMarker) {
        int markerResource;
        switch (cellMarker) {
            case NEW:
                markerResource = R.drawable.item_text_label_marker_new_large;
                break;
            case RENTAL:
                markerResource = R.drawable.item_text_label_marker_rental_large;
                break;
            case DOWNLOADED:
                markerResource = R.drawable.item_text_label_marker_ondemand_large;
                break;
            case NONE:
                markerResource = 0;
                break;
            default:
                throw new RuntimeException("Unexpected marker type: 2131625455");
        }
        return markerResource;
    }


    /**
     * Only the three recording states map to a label; every other value, including null-free
     * unknown ones, returns 0.
     */
    public static int getResourceForRecordingStateMarker(RecordingStateMarker recordingStateMarker) {
        final int resource;
        switch (recordingStateMarker) {
            case RECORDING:
                resource = R.drawable.item_status_label_recording;
                break;
            case RECORDING_SERIES:
                resource = R.drawable.item_status_label_recording_series;
                break;
            case RECORDING_CONFLICT:
                resource = R.drawable.item_status_label_conflict;
                break;
            default:
                resource = 0;
                break;
        }
        return resource;
    }

    /**
     * Maps core Visibility to Android view visibility.
     */
    @SuppressWarnings("WeakerAccess")
    public static int getVisibility(Visibility visibility) {
        final int visibilityResource;
        // Returns View visibility constants, not resource ids; a null argument throws from the
        // switch, and an unknown value throws with its name in the message.
        switch (visibility) {
            case VISIBLE:
                visibilityResource = View.VISIBLE;
                break;
            case INVISIBLE:
                visibilityResource = View.INVISIBLE;
                break;
            case GONE:
                visibilityResource = View.GONE;
                break;
            default:
                throw new RuntimeException("Unexpected visibility type: " + visibility);
        }
        return visibilityResource;
    }

    public static int getResourceForApplicationResource(ApplicationResource applicationResource, ArtworkRatio artworkRatio) {
        // Null returns 0 before the switch, because switching on a null enum would throw.
        if (applicationResource == null) {
            return 0;
        }
        // The ratio matters only for the logo, provider, channel and celebrity cases. 4x1 picks
        // the wide variants and 1x1 the square celebrity image; a null ratio counts as neither.
        final boolean is4x1 = artworkRatio == ArtworkRatio.RATIO_4x1;
        final boolean is1x1 = artworkRatio == ArtworkRatio.RATIO_1x1;
        int resource;
        switch (applicationResource) {
            // The watch-on-TV placeholders and NONE produce no image.
            case PLACEHOLDER_WATCH_ON_TV_BACKGROUND:
            case PLACEHOLDER_WATCH_ON_TV_BACKGROUND_LOADING:
            case PLACEHOLDER_WATCH_ON_TV_BACKGROUND_GREY:
            case NONE:

                resource = 0;
                break;

            case PLACEHOLDER_TV_SHOW:

                resource = R.drawable.art_placeholder_image_horizontal_background;
                break;

            case PLACEHOLDER_TV_SHOW_LOADING:

                resource = R.drawable.art_loading_horizontal_background;
                break;

            case PLACEHOLDER_TV_SHOW_GREY:

                resource = R.drawable.art_no_data_horizontal_background;
                break;

            case LOGO:
            case PLACEHOLDER_PROVIDER:
            case PLACEHOLDER_CHANNEL:
                // Example: LOGO with RATIO_4x1 gives art_placeholder_image_4_1_background; with
                // RATIO_1x1 or a null ratio it gives art_placeholder_logo_background.
                resource = is4x1 ? R.drawable.art_placeholder_image_4_1_background : R.drawable.art_placeholder_logo_background;
                break;

            // Provider loading, the grey logo, channel and provider kinds, and channel loading
            // below all resolve the same pair: the 4:1 loading image at 4x1, else the no-data logo
            // image.
            case PLACEHOLDER_PROVIDER_LOADING:
                resource = is4x1 ? R.drawable.art_loading_4_1_background : R.drawable.art_no_data_logo_background;
                break;

            case LOGO_GREY:
            case PLACEHOLDER_CHANNEL_GREY:
            case PLACEHOLDER_PROVIDER_GREY:
                resource = is4x1 ? R.drawable.art_loading_4_1_background : R.drawable.art_no_data_logo_background;
                break;

            case PLACEHOLDER_MOVIE:
                resource = R.drawable.art_placeholder_image_vertical_background;
                break;

            case PLACEHOLDER_MOVIE_4x3:
                resource = 2130837893;
                break;

            case PLACEHOLDER_MOVIE_LOADING:
                resource = R.drawable.art_loading_vertical_background;
                break;

            case PLACEHOLDER_MOVIE_4x3_LOADING:
            // ICONIC shares its value with the 4x3 movie loading case.
            case ICONIC:
                resource = 2130837895;
                break;

            case PLACEHOLDER_MOVIE_GREY:
                resource = R.drawable.art_no_data_vertical_background;
                break;

            case PLACEHOLDER_MOVIE_4x3_GREY:
                resource = 2130837897;
                break;

            case PLACEHOLDER_CELEBRITY_PICTURE:
                // Celebrity cases use the square image only at 1x1. Any other ratio takes the _169
                // variant, and the loading case at 1x1 reuses the placeholder image.
                resource = is1x1 ? R.drawable.art_placeholder_image_celebrity_background : R.drawable.art_placeholder_image_celebrity_background_169;
                break;

            case PLACEHOLDER_CELEBRITY_PICTURE_LOADING:
                resource = is1x1 ? R.drawable.art_placeholder_image_celebrity_background : R.drawable.art_loading_celebrity_background_169;
                break;

            case PLACEHOLDER_CHANNEL_LOADING:
                resource = is4x1 ? R.drawable.art_loading_4_1_background : R.drawable.art_no_data_logo_background;
                break;


            // Glowing blue cells reuse the logo placeholder; their disabled form uses the no-data
            // logo image.
            case CELL_BACKGROUND_GLOWING_BLUE:
            case CELL_BACKGROUND_GLOWING_BLUE_LOADING:
                resource = R.drawable.art_placeholder_logo_background;
                break;

            case CELL_BACKGROUND_GLOWING_BLUE_DISABLED:
                resource = R.drawable.art_no_data_logo_background;
                break;

            case CELL_BACKGROUND_FLAT_BLUE:
                resource = R.drawable.cell_background_flat_blue;
                break;

            case CELL_BACKGROUND_FLAT_GREY:
                resource = 2130837588;
                break;

            default:
                // Any value not listed throws, so a new ApplicationResource must get a case here.
                throw new RuntimeException("Unexpected ApplicationResource:" + applicationResource);
        }
        return resource;
    }

    public static int getResourceForCriticIcon(CriticIcon criticIcon) {
        // Null and NONE both return 0, so callers cannot tell them apart by the result.
        if (criticIcon == null) {
            return 0;
        }
        int resource;
        switch (criticIcon) {

            case ROTTEN_TOMATOES_FRESH:
                resource = R.drawable.comment_label_tomato;
                break;

            case ROTTEN_TOMATOES_ROTTEN:
                resource = R.drawable.comment_label_tomato_rotten;
                break;

            // Each CINOCHE_n value, in steps of 10 from 0 to 100, maps to the drawable with the
            // same number.
            case CINOCHE_0:
                resource = R.drawable.comment_label_cinoche_0;
                break;
            case CINOCHE_10:
                resource = R.drawable.comment_label_cinoche_10;
                break;
            case CINOCHE_20:
                resource = R.drawable.comment_label_cinoche_20;
                break;
            case CINOCHE_30:
                resource = R.drawable.comment_label_cinoche_30;
                break;
            case CINOCHE_40:
                resource = R.drawable.comment_label_cinoche_40;
                break;
            case CINOCHE_50:
                resource = R.drawable.comment_label_cinoche_50;
                break;
            case CINOCHE_60:
                resource = R.drawable.comment_label_cinoche_60;
                break;
            case CINOCHE_70:
                resource = R.drawable.comment_label_cinoche_70;
                break;
            case CINOCHE_80:
                resource = R.drawable.comment_label_cinoche_80;
                break;
            case CINOCHE_90:
                resource = R.drawable.comment_label_cinoche_90;
                break;
            case CINOCHE_100:
                resource = R.drawable.comment_label_cinoche_100;
                break;

            case NONE:
                resource = 0;
                break;

            default:
                // An unlisted CriticIcon throws with its name in the message.
                throw new RuntimeException("Unexpected CriticIcon:" + criticIcon);
        }
        return resource;
    }

    /**
     * Chooses card images from the ArtworkInfo's placeholder kind. The ratio is read once in the
     * constructor, so later changes to the ArtworkInfo's ratio are not seen.
     */
    public static class CardPlaceHolderProvider_Foreground implements CardPlaceHolderProvider {

        /**
         * Protected so the background subclass can switch on the same placeholder.
         */
        protected final ArtworkInfo artworkInfo;
        private final boolean isPoster;

        public CardPlaceHolderProvider_Foreground(ArtworkInfo artworkInfo) {
            this.artworkInfo = artworkInfo;
            // Only RATIO_2x3 counts as a poster, and it changes only the MOVIE and MOVIE_GREY
            // no-data images.
            isPoster = artworkInfo.getRatio() == ArtworkRatio.RATIO_2x3;
        }

        @Override
        public int provideLoadingImagePlaceHolderResource() {
            int resourceId;
            // Grey and normal variants share a loading image here. Channel, watch-on-TV, ICONIC
            // and NONE get 0, and the logo and provider kinds get the no-data logo image.
            switch (artworkInfo.getPlaceholder()) {
                case TV_SHOW:
                case TV_SHOW_GREY:
                    resourceId = R.drawable.art_loading_horizontal_background;
                    break;
                case MOVIE:
                case MOVIE_GREY:
                    resourceId = R.drawable.art_loading_vertical_background;
                    break;
                case MOVIE_4x3:
                case MOVIE_4x3_GREY:
                    resourceId = 2130837895;
                    break;
                case CHANNEL:
                case CHANNEL_GREY:
                case WATCH_ON_TV_BACKGROUND:
                case WATCH_ON_TV_BACKGROUND_GREY:

                case ICONIC:
                    resourceId = 0;
                    break;

                case LOGO:
                case PROVIDER:
                case LOGO_GREY:
                case PROVIDER_GREY:
                    resourceId = R.drawable.art_no_data_logo_background;
                    break;

                case NONE:
                    resourceId = 0;
                    break;
                case CELEBRITY_PICTURE:
                    resourceId = R.drawable.art_loading_celebrity_background_169;
                    break;
                default:
                    // Unknown placeholders throw; the background subclass reaches this through its
                    // default branch.
                    throw new RuntimeException("Unexpected placeholder:" + artworkInfo.getPlaceholder());
            }
            return resourceId;
        }

        @Override
        public int provideNoDataImagePlaceHolderResource() {
            int resourceId;
            switch (artworkInfo.getPlaceholder()) {
                case TV_SHOW:
                    resourceId = R.drawable.art_placeholder_image_horizontal_background;
                    break;

                case TV_SHOW_GREY:
                    resourceId = R.drawable.art_no_data_horizontal_background;
                    break;

                case MOVIE:
                    // Example: MOVIE at RATIO_2x3 gives the vertical placeholder; at any other
                    // ratio it returns the same value as MOVIE_4x3.
                    if (isPoster) {
                        resourceId = R.drawable.art_placeholder_image_vertical_background;
                    } else {
                        resourceId = 2130837893;
                    }
                    break;

                case MOVIE_GREY:
                    if (isPoster) {
                        resourceId = R.drawable.art_no_data_vertical_background;
                    } else {
                        resourceId = 2130837897;
                    }
                    break;

                // ICONIC gets no no-data image, although it does get none while loading either.
                case ICONIC:
                    resourceId = 0;
                    break;

                case MOVIE_4x3:
                    resourceId = 2130837893;
                    break;

                case MOVIE_4x3_GREY:
                    resourceId = 2130837897;
                    break;

                // Channel and watch-on-TV kinds show nothing here; the background subclass
                // replaces the channel ones with colours.
                case WATCH_ON_TV_BACKGROUND:
                case WATCH_ON_TV_BACKGROUND_GREY:
                case CHANNEL:
                case CHANNEL_GREY:
                    resourceId = 0;
                    break;

                case PROVIDER:
                case LOGO:
                    resourceId = R.drawable.art_placeholder_logo_background;
                    break;

                case PROVIDER_GREY:
                case LOGO_GREY:
                    resourceId = R.drawable.art_no_data_logo_background;
                    break;

                case NONE:
                    resourceId = 0;
                    break;

                case CELEBRITY_PICTURE:
                    resourceId = R.drawable.art_placeholder_image_celebrity_background_169;
                    break;

                default:
                    throw new RuntimeException("Unexpected placeholder:" + artworkInfo.getPlaceholder());
            }
            return resourceId;
        }
    }

    /**
     * Overrides the movie, celebrity and channel kinds with background fills and sends every other
     * kind to the foreground switches, inheriting their throw on unknown values.
     */
    public static class CardPlaceHolderProvider_Background extends CardPlaceHolderProvider_Foreground {

        public CardPlaceHolderProvider_Background(ArtworkInfo artworkInfo) {
            super(artworkInfo);
        }

        @Override
        public int provideLoadingImagePlaceHolderResource() {
            int resourceId;
            switch (artworkInfo.getPlaceholder()) {
                case MOVIE:
                case MOVIE_GREY:
                case CELEBRITY_PICTURE:
                    resourceId = R.drawable.background_dark_grey;
                    break;

                case CHANNEL:
                    // Channel cases return colour ids (black, fibe_grey), while the other cases
                    // return drawables.
                    resourceId = R.color.black;
                    break;
                case CHANNEL_GREY:
                    resourceId = R.color.fibe_grey;
                    break;

                default:
                    // Everything else, such as the TV show, logo and 4x3 movie kinds, uses the
                    // foreground result.
                    resourceId = super.provideLoadingImagePlaceHolderResource();
                    break;
            }
            return resourceId;
        }

        @Override
        public int provideNoDataImagePlaceHolderResource() {
            int resourceId;
            switch (artworkInfo.getPlaceholder()) {
                case MOVIE:
                case CELEBRITY_PICTURE:
                    // MOVIE and CELEBRITY_PICTURE share one no-data value whatever the ratio;
                    // isPoster is not consulted in this override.
                    resourceId = 2130837889;
                    break;
                case MOVIE_GREY:
                    resourceId = R.drawable.background_black;
                    break;
                case CHANNEL:
                    resourceId = R.color.black;
                    break;
                case CHANNEL_GREY:
                    resourceId = R.color.fibe_grey;
                    break;

                default:
                    resourceId = super.provideNoDataImagePlaceHolderResource();
                    break;
            }
            return resourceId;
        }
    }
}
