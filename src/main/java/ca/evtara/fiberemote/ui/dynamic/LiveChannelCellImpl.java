/*
 * Live channel cell that stores its display number and derives the rest. The name comes from the
 * inherited title. Subscription state comes from the logo artwork manager, which is seeded with
 * isSubscribed at construction.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.LogoArtworkManager;
import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.List;

public class LiveChannelCellImpl extends CellImpl implements LiveChannelCell
{
    private final String callSign;
    private final String displayNumber;

    public LiveChannelCellImpl(String title, String targetRoute, List<Artwork> artworks, boolean isSubscribed, String callSign, String displayNumber)
    {
        super(title, targetRoute, createChannelCardArtworManager(artworks, isSubscribed));
        this.callSign = callSign;
        this.displayNumber = displayNumber;
    }

    /**
     * Static because its result is an argument to super, so it cannot use instance state.
     */
    private static CardArtworkManager createChannelCardArtworManager(List<Artwork> artworks, boolean isSubscribed)
    {
        return new LogoArtworkManager(artworks, isSubscribed);
    }

    @Override
    public String getName()
    {
        // No separate name is stored; this is the title passed to the constructor.
        return getTitle();
    }

    @Override
    public String getDisplayNumber()
    {
        return displayNumber;
    }

    @Override
    public boolean isSubscribed()
    {
        // Reads the artwork manager's availability on each call rather than a stored flag, so it
        // reflects whatever state that manager holds now.
        return cardArtworkManager.isAvailable();
    }
}
