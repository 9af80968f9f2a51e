package ca.evtara.fiberemote.core.ui.dynamic;

/**
 * AssetCell for episodes of TV shows.
 */
public interface SeriesEpisodeAssetCell extends TvShowCell
{

}
