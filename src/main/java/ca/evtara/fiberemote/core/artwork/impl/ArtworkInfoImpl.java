/*
 * Immutable ArtworkInfo holding a URL, a ratio and a placeholder choice, each returned as given.
 */
package ca.evtara.fiberemote.core.artwork.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;

public class ArtworkInfoImpl implements ArtworkInfo
{
    /**
     * Sentinel for no artwork: an empty URL, Placeholder.NONE, and a null ratio that callers of
     * getRatio must tolerate.
     */
    public final static ArtworkInfo NO_ARTWORK_INFO = new ArtworkInfoImpl("", null, ArtworkInfo.Placeholder.NONE);

    private final String artworkUrl;
    private final ArtworkRatio ratio;
    private final ArtworkInfo.Placeholder placeholder;

    public ArtworkInfoImpl(String artworkUrl, ArtworkRatio ratio, ArtworkInfo.Placeholder placeholder)
    {
        this.artworkUrl = artworkUrl;
        this.ratio = ratio;
        this.placeholder = placeholder;
    }

    public String getArtworkUrl()
    {
        return artworkUrl;
    }

    @Override
    public ArtworkRatio getRatio()
    {
        return ratio;
    }

    public ArtworkInfo.Placeholder getPlaceholder()
    {
        return placeholder;
    }
}
