/*
 * Adapts a CardArtworkManager to a SCRATCHFunction by calling getArtworkInfo with a width, height
 * and fallback flag fixed at construction. One instance can then map many managers to ArtworkInfo
 * at the same size.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.io.Serializable;

public class MapCardArtworkManagerToArtworkInfo implements SCRATCHFunction<CardArtworkManager, ArtworkInfo>, Serializable
{
    /**
     * These plain int and boolean fields are all the state, so serializing an instance keeps its
     * settings.
     */
    private int widthPixels;
    private int heightPixels;
    private boolean allowFallbackRatios;

    public MapCardArtworkManagerToArtworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios)
    {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.allowFallbackRatios = allowFallbackRatios;
    }

    @Override
    public ArtworkInfo apply(CardArtworkManager cardArtworkManager)
    {
        // A null manager throws NullPointerException here.
        return cardArtworkManager.getArtworkInfo(widthPixels, heightPixels, allowFallbackRatios);
    }
}
