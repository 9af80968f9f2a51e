/*
 * Asset cell that exposes its artwork manager as a TV show artwork manager.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.TvShowArtworkManager;

public interface TvShowCell extends AssetCell
{
    TvShowArtworkManager getTvShowArtworkManager();
}
