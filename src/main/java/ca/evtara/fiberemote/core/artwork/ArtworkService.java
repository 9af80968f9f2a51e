/*
 * Declares the artwork service: it chooses among candidate artworks by preference and target ratio
 * and builds image URLs for a size, content mode and filter list. The overloads range from a
 * candidate list down to a single artwork or a bare URL template.
 */
package ca.evtara.fiberemote.core.artwork;

import java.io.Serializable;
import java.util.List;

public interface ArtworkService extends Serializable {
    enum ContentMode {
        USE_TARGET_SIZE(new UseTargetSizeCalculator()),
        ASPECT_FIT(new AspectFitCalculator()),
        ASPECT_FILL(new AspectFillCalculator());

        /**
         * Each mode holds one calculator, created with the enum constant and shared by every use
         * of that mode.
         */
        public final SizeCalculator sizeCalculator;

        ContentMode(SizeCalculator sizeCalculator) {
            this.sizeCalculator = sizeCalculator;
        }
    }

    /**
     * Unlike the getArtworkUrl overloads, this one takes no width or height.
     */
    String getArtworkUrlTemplate(final List<Artwork> artworks,
                                 final ArtworkPreference artworkPreference,
                                 final ContentMode contentMode,
                                 final ArtworkRatio desiredRatio,
                                 final List<ArtworkFilter> filters);

    String getArtworkUrl(final List<Artwork> artworks,
                         final ArtworkPreference artworkPreference,
                         final ContentMode contentMode,
                         final ArtworkRatio desiredRatio,
                         int width,
                         int height,
                         final List<ArtworkFilter> filters);

    String getArtworkUrl(final Artwork artwork,
                         final ContentMode contentMode,
                         int width,
                         int height,
                         final List<ArtworkFilter> filters);

    String getArtworkUrl(final String artworkUrlTemplate,
                         final int width,
                         final int height);

    String getArtworkUrl(final String artworkUrlTemplate,
                         final int width,
                         final int height,
                         final List<ArtworkFilter> filters);

    /**
     * Takes a target size but no ratio, content mode or filters.
     */
    Artwork findBestArtworkThatFits(final List<Artwork> artworks,
                                    final ArtworkPreference artworkPreference,
                                    final int width, final int height);
}
