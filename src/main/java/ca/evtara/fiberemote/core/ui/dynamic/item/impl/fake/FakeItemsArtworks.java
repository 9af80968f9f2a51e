/*
 * Holds static artwork lists built through createArtwork: a logo list used for FakeContentItem's
 * default channel logo, a series list, a second logo list and a banner list.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FakeItemsArtworks
{
    /**
     * An immutable single-element list; the URL template keeps its {resolution} token unexpanded.
     */
    public static final List<Artwork> logoArtworks = Collections.singletonList(createArtwork(ArtworkType.LOGO_MONOCHROME, ArtworkRatio.RATIO_2x1,
            "http://cdn.example/images/channel-logo-cropped/2CTVE/{resolution}.png"));

    public static final List<Artwork> seriesArtworkList = new ArrayList<Artwork>();

    /**
     * Static initializers run in source order, so this list holds its three entries once the class
     * is initialized, before invalidArtworkUrls is created.
     */
    static
    {
        seriesArtworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
                "http://cdn.example/images/series-hbo/GameOfThrone/{resolution}.jpg"));
        seriesArtworkList.add(createArtwork(ArtworkType.SERIES_BANNER, ArtworkRatio.RATIO_4x3,
                "http://cdn.example/images/programs/game_of_throne_SERIEBANNER/{resolution}.jpg"));
        seriesArtworkList.add(createArtwork(ArtworkType.SERIES_CAST_ENSEMBLE, ArtworkRatio.RATIO_4x3,
                "http://cdn.example/images/programs/game_of_throne_CAST/{resolution}.jpg"));
    }

    public static final List<Artwork> invalidArtworkUrls = Collections.singletonList(
            createArtwork(ArtworkType.LOGO_MONOCHROME, ArtworkRatio.RATIO_2x1, "http://cdn.example/invalid_image/{resolution}.png"));

    public static final List<Artwork> bannerArtworkList = new ArrayList<Artwork>();

    static
    {
        bannerArtworkList.add(createArtwork(ArtworkType.VOD_PROVIDER_BANNER, ArtworkRatio.RATIO_4x1,
                "http://cdn.example/images/channel-banner/KIDS_SUITE_4x1/{resolution}.jpg"));
    }

    /**
     * Original width and height are the ratio's width and height times 1000: if RATIO_4x3 reports
     * 4 and 3, the artwork is 4000 by 3000.
     */
    public static Artwork createArtwork(ArtworkType type, ArtworkRatio ratio, String url)
    {
        return createInternalArtwork(type, ratio, url, ratio.getWidth() * 1000, ratio.getHeight() * 1000);
    }

    /**
     * Copies each argument into a new ArtworkImpl through its setters.
     */
    private static Artwork createInternalArtwork(ArtworkType type, ArtworkRatio ratio, String url, int maxWidth, int maxHeight)
    {
        final ArtworkImpl artwork = new ArtworkImpl();
        artwork.setType(type);
        artwork.setRatio(ratio);
        artwork.setUrlTemplate(url);
        artwork.setOriginalWidth(maxWidth);
        artwork.setOriginalHeight(maxHeight);
        return artwork;
    }
}
