/*
 * A TV show cell that also reports season, episode and a price in cents.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface SeriesEpisodeAssetCell extends TvShowCell
{
    public int getSeasonNumber();

    public int getEpisodeNumber();

    public int getPriceInCents();
    
}
