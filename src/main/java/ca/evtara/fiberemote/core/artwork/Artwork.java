/*
 * Serializable description of one image: type, ratio, URL template, original pixel size and
 * synthetic filters.
 */
package ca.evtara.fiberemote.core.artwork;

import java.io.Serializable;
import java.util.List;

public interface Artwork extends Serializable {
    ArtworkType getType();

    ArtworkRatio getRatio();

    String getUrlTemplate();

    int getOriginalWidth();

    int getOriginalHeight();

    List<ArtworkFilter> getSyntheticFilters();

}
