/*
 * Immutable snapshot of session display data, filled in once by the constructor. Every getter
 * returns a stored value except getChannelLogoUrl, which asks the artwork service on each call to
 * choose among the stored artworks for the requested size.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

public class PlaybackSessionInfoImpl implements PlaybackSessionInfo {

    private final String title;
    private final String channelPlaceHolder;
    private final int duration;
    private final int currentPosition;
    private final int channelNumber;
    /**
     * Holds the list reference as passed, so later changes to that list by its owner show up in
     * later logo lookups.
     */
    private final List<Artwork> artworks;
    private final ArtworkService artworkService;
    private final String startText;
    private final String currentText;
    private final String endText;

    public PlaybackSessionInfoImpl(String title, String channelPlaceHolder, int duration,
                                   int currentPosition, int channelNumber, List<Artwork> artworks,
                                   ArtworkService artworkService, String startText, String currentText, String endText) {
        this.title = title;
        this.channelPlaceHolder = channelPlaceHolder;
        this.duration = duration;
        this.currentPosition = currentPosition;
        this.channelNumber = channelNumber;
        this.artworks = artworks;
        this.artworkService = artworkService;
        this.startText = startText;
        this.currentText = currentText;
        this.endText = endText;
    }

    /**
     * Always asks for the LOGO preference in aspect-fit mode at a 2:1 ratio, passing null as the
     * last argument; only the size varies between calls.
     */
    @Override
    public String getChannelLogoUrl(int widthPixels, int heightPixels) {
        return artworkService.getArtworkUrl(artworks, FonseArtworkPreferences.LOGO,
                                            ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_2x1, widthPixels,
                                            heightPixels, null);
    }

    @Override
    public String getChannelLogoPlaceholder() {
        return channelPlaceHolder;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public String getStartText() {
        return startText;
    }

    @Override
    public String getCurrentText() {
        return currentText;
    }

    @Override
    public String getEndText() {
        return endText;
    }
}
