/*
 * Forwards every CardArtworkManager call, with the same arguments, to a wrapped manager and
 * returns its result unchanged. The delegate is set once at construction and checked for null
 * there. The class is not final, so a subclass can override one method and let the others pass
 * through.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;

import com.dralanor.scratch.core.Validate;

public class CardArtworkManagerDecorator implements CardArtworkManager {

    /**
     * Fixed at construction; every forwarded call goes to this same manager.
     */
    private final CardArtworkManager delegate;

    public CardArtworkManagerDecorator(CardArtworkManager delegate) {
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int widthInPixels, int heightInPixels, boolean allowFallbackRatios) {
        return delegate.getArtworkInfo(widthInPixels, heightInPixels, allowFallbackRatios);
    }

    @Override
    public ArtworkInfo getBackgroundArtworkInfo(int widthInPixels, int heightInPixels) {
        return delegate.getBackgroundArtworkInfo(widthInPixels, heightInPixels);
    }

    @Override
    public boolean isPrimaryArtworkUrlLoaded() {
        return delegate.isPrimaryArtworkUrlLoaded();
    }

    @Override
    public String getPrimaryArtworkUrl(int widthInPixels, int heightInPixels) {
        return delegate.getPrimaryArtworkUrl(widthInPixels, heightInPixels);
    }

    @Override
    public String getPosterArtworkUrl(int widthInPixels, int heightInPixels) {
        return delegate.getPosterArtworkUrl(widthInPixels, heightInPixels);
    }
}
