/*
 * An immutable value holder for what is shown about a playback session: title, channel, timing
 * values and display texts, plus artwork and the artwork service. Only the title, channel number
 * and current position are exposed through the interface; the other values are held but have no
 * accessor here.
 */
package ca.evtara.fiberemote.core.playback.controller.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;

import java.util.List;

public class PlaybackSessionInfoImpl implements PlaybackSessionInfo
{

    private final String title;
    private final String channelPlaceHolder;
    private final int duration;
    private final int currentPosition;
    private final int channelNumber;
    private final List<Artwork> artworks;
    private final ArtworkService artworkService;
    private final String startText;
    private final String currentText;
    private final String endText;

    public PlaybackSessionInfoImpl(String title, String channelPlaceHolder, int duration, int currentPosition, int channelNumber, List<Artwork> artworks, ArtworkService artworkService, String startText,
                                   String currentText, String endText)
    {
        this.title = title;
        this.channelPlaceHolder = channelPlaceHolder;
        this.duration = duration;
        this.currentPosition = currentPosition;
        this.channelNumber = channelNumber;
        // The list reference is stored as given, not copied, so later changes the caller makes to
        // that list show through this object.
        this.artworks = artworks;
        this.artworkService = artworkService;
        this.startText = startText;
        this.currentText = currentText;
        this.endText = endText;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public int getChannelNumber()
    {
        return channelNumber;
    }

    @Override
    public int getCurrentPosition()
    {
        return currentPosition;
    }

}
