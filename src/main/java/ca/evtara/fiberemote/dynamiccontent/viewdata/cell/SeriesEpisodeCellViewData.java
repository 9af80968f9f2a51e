/*
 * View data for a series episode cell: season and episode numbers, a price in cents with a derived
 * free flag, a marker and the show's artwork manager.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;

public interface SeriesEpisodeCellViewData extends CellViewData
{
    public int getSeasonNumber();
    public int getEpisodeNumber();
    public int getPriceInCents();
    public CellMarker getMarker();
    public boolean isFree();
    CardArtworkManager getTvShowArtworkManager();
}
