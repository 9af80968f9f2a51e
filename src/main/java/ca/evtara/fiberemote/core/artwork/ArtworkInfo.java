/*
 * Pairs a resolved artwork URL and ratio with a Placeholder kind, whose valueOf overload picks one
 * from a show type.
 */
package ca.evtara.fiberemote.core.artwork;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;

import java.io.Serializable;

public interface ArtworkInfo extends Serializable {
    String getArtworkUrl();

    Placeholder getPlaceholder();

    ArtworkRatio getRatio();

    enum Placeholder {
        NONE,
        TV_SHOW,
        TV_SHOW_GREY,
        MOVIE,
        MOVIE_GREY,
        MOVIE_4x3,
        MOVIE_4x3_GREY,
        WATCH_ON_TV_BACKGROUND,
        WATCH_ON_TV_BACKGROUND_GREY,
        PROVIDER,
        PROVIDER_GREY,
        CHANNEL,
        CHANNEL_GREY,
        CELEBRITY_PICTURE,
        ICONIC,
        LOGO,
        LOGO_GREY;

        /**
         * Only TV_SHOW and MOVIE map: to the plain constant when playable and to the _GREY one
         * otherwise. Any other show type returns null, and a null showType throws
         * NullPointerException at the switch.
         */
        public static Placeholder valueOf(ShowType showType, boolean isPlayable) {
            Placeholder placeholder = null;

            switch (showType) {
                case TV_SHOW:
                    placeholder = isPlayable ? TV_SHOW : TV_SHOW_GREY;
                    break;
                case MOVIE:
                    placeholder = isPlayable ? MOVIE : MOVIE_GREY;
                    break;
            }

            return placeholder;
        }
    }
}
