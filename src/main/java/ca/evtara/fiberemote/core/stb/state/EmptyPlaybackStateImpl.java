/*
 * Represents the state when nothing is playing: playable type NONE, an empty title, reported as
 * coming from the box and as playable. Every other value is left at the inherited neutral
 * defaults. It records the channel type, the channel number and an error flag.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.epg.entity.ChannelType;

public class EmptyPlaybackStateImpl extends PartialPlaybackState implements EmptyPlaybackInfo {

    private final ChannelType currentChannelType;
    private final Integer currentChannelNumber;
    private final boolean currentStateIsInError;

    public EmptyPlaybackStateImpl(ChannelType currentChannelType, Integer currentChannelNumber, boolean currentStateIsInError) {
        this.currentChannelType = currentChannelType;
        this.currentChannelNumber = currentChannelNumber;
        // A missing channel number always counts as an error, so (type, null, false) stores true.
        this.currentStateIsInError = currentStateIsInError || currentChannelNumber == null;
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.NONE;
    }

    @Override
    public String getProgramTitle() {
        return "";
    }

    @Override
    public boolean isFromStb() {
        return true;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }


    @Override
    public String toString() {
        return "EmptyPlaybackStateImpl{" +
                "currentChannelNumber=" + currentChannelNumber +
                "currentChannelType=" + currentChannelType +
                "currentStateIsInError=" + currentStateIsInError +
                '}';
    }
}
