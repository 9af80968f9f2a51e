package ca.evtara.fiberemote.card.impl;

/**
 * Service for accessing artworks for TV Shows
 */
public interface TvShowArtworkManager extends CardArtworkManager
{
    
}
