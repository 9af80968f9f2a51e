package ca.evtara.fiberemote.core.ui.dynamic;

/**
 * AssetCell for TV shows
 */
public interface TvShowCell extends AssetCell
{
    
}
