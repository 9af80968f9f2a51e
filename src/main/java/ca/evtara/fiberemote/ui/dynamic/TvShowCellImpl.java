/*
 * TV show cell whose artwork manager is picked by trying a full-size showcard poster, then a
 * 2x3-in-4x3 card, then a placeholder. The first option that yields a poster URL at its probe size
 * is kept. The public constructor runs this selection, while the protected one takes a ready
 * manager from subclasses. The parent stores the manager, and getTvShowArtworkManager reads it
 * back with a cast.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.FullSizePosterArtwork;
import ca.evtara.fiberemote.card.impl.PlaceholderArtwork;
import ca.evtara.fiberemote.card.impl.TvShowArtworkManager;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class TvShowCellImpl extends AssetCellImpl implements TvShowCell
{
    /**
     * The declared return type is CardArtworkManager, but each branch builds a
     * TvShowArtworkManager, which the cast in getTvShowArtworkManager relies on.
     */
    protected static CardArtworkManager createCardArtworkManager(List<Artwork> artworks, boolean isSubscribed)
    {

        TvShowArtworkManager tvShowArtworkManager = new FullSizePosterArtwork.Impl(FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, artworks, isSubscribed);

        // Probes at 400x300; a blank URL there means no showcard artwork, so the card manager is
        // tried next.
        if (!hasArtworkUrlForSize(tvShowArtworkManager, 400,300))
        {
            tvShowArtworkManager = new AssetCardArtworkManagerFactory.TvShow2x3in4x3CardArtworkManager(artworks, isSubscribed);
            // The fallback is probed at 200x300, and if that also fails the placeholder is used
            // without any check.
            if (!hasArtworkUrlForSize(tvShowArtworkManager, 200, 300))
            {
                tvShowArtworkManager = new PlaceholderArtwork.Impl(artworks, isSubscribed);
            }
        }

        return tvShowArtworkManager;
    }

    protected static boolean hasArtworkUrlForSize(CardArtworkManager tvShowArtworkManager, int width, int height)
    {
        // Only a non-blank poster URL counts as available artwork for that size.
        return StringUtils.isNotBlank(tvShowArtworkManager.getPosterArtworkUrl(width, height));
    }
    
    /**
     * isSubscribed is used only for artwork selection; the parent constructor never receives it.
     */
    public TvShowCellImpl(String title, String subtitle, String targetRoute, List<Artwork> artworks, List<Artwork> channelArtwork, String channelId, boolean isSubscribed, ProductType userProductType, CellMarker marker)
    {
        super(title,
                subtitle,
                targetRoute,
                createCardArtworkManager(artworks, isSubscribed),
                channelArtwork,
                channelId,
                userProductType,
                marker);
    }
    
    /**
     * The manager a subclass passes must be a TvShowArtworkManager, or getTvShowArtworkManager
     * fails with ClassCastException.
     */
    protected TvShowCellImpl(String title, String subtitle, String targetRoute, CardArtworkManager cardArtworkManager, List<Artwork> channelArtwork, String channelId, boolean isSubscribed, ProductType userProductType, CellMarker marker)
    {
        super(title,
                subtitle,
                targetRoute,
                cardArtworkManager,
                channelArtwork,
                channelId,
                userProductType,
                marker);
    }

    @Override
    public TvShowArtworkManager getTvShowArtworkManager()
    {
        return (TvShowArtworkManager) cardArtworkManager;
    }
}
