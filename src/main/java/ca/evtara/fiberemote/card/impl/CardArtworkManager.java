/*
 * Declares what a show card asks of its artwork source: availability, the primary, poster and
 * secondary artwork URLs, and load state.
 */
package ca.evtara.fiberemote.card.impl;

public interface CardArtworkManager
{
    boolean isAvailable();

    boolean canDisplaySecondaryArtwork();

    String getPrimaryArtworkUrl(int widthPixels, int heightPixels);

    String getPosterArtworkUrl(int widthPixels, int heightPixels);

    String getSecondaryArtworkUrl(int widthPixels, int heightPixels);

    boolean isPrimaryArtworkUrlLoaded();
}
