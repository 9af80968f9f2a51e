/*
 * Describes what the app can ask about the STB's current playback: the kind of content, its title
 * and identifiers, the tuned channel and schedule item, seek position and texts, and a route for
 * showing its card. The nested builder collects whichever asset, channel or schedule item the
 * caller knows. build() then hands the highest-priority one to PlaybackStateFactory and wraps the
 * result in a PlaybackStateTransition whose proposed state may be null.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

import com.google.j2objc.annotations.ObjectiveCName;

public interface PlaybackState {

    PlayableType getPlayableType();

    String getProgramTitle();

    /**
     * @return the channel to which the STB is currently tuned
     */
    EpgChannel getTunedChannel();

    /**
     * @return the schedule item that is currently playing on the STB
     */
    EpgScheduleItem getCurrentlyPlayingScheduleItem();

    /**
     * @return true if user is watching the current live broadcast, false otherwise
     */
    boolean isLive();

    /**
     * current playback speed
     */
    int currentSeekSpeed();

    boolean isPlayable();

    /**
     * true if the item may be replayed, false otherwise
     */
    boolean isReplayable();

    boolean isRestartable();

    boolean isCompleted();

    /**
     * Implementations here return 0 for partial states and -1 for PVR playback while the STB
     * reports no seek range. For VOD they return an unclamped difference, which goes negative once
     * elapsed time passes the duration.
     */
    long getRemainingDurationInSeconds();

    /**
     * percentage used to compute the width of the seek bar
     */
    float currentSeekBarPercentage();

    String startText();

    String currentText();

    String endText();

    String getExternalId();

    RecordingAsset recordingAsset();

    VodAssetExcerpt vodAssetExcerpt();

    EmptyPlaybackInfo emptyPlaybackInfo();

    /**
     * Route to the card for the current content, or null when the implementation lacks the data to
     * build one.
     */
    String getTargetRoute();

    enum PlayableType {
        NONE,
        VOD,
        PVR,
        LIVE
    }

    boolean isFromStb();

    void refresh(StbService stbService);

    public static interface PlaybackStateTransition {
        PlaybackState getProposedState();
    }

    /**
     * Builder producing a transition to the state matching the given asset, channel or schedule item.
     */
    public static class PlaybackStateTransitionBuilder {

        /**
         * Each input is kept until overwritten, and the setters return this for chaining. Setting
         * a field back to null removes it from the choice made in build().
         */
        private VodAssetExcerpt vodAssetExcerpt;
        private RecordingAsset recordingAsset;
        private VodAsset vodAsset;
        private EpgChannel channel;
        private EpgScheduleItem epgScheduleItem;

        @ObjectiveCName("setChannel:")
        public PlaybackStateTransitionBuilder setChannel(EpgChannel channel) {
            this.channel = channel;
            return this;
        }

        @ObjectiveCName("setScheduleItem:")
        public PlaybackStateTransitionBuilder setScheduleItem(EpgScheduleItem epgScheduleItem) {
            this.epgScheduleItem = epgScheduleItem;
            return this;
        }

        @ObjectiveCName("setVodAssetExcerpt:")
        public PlaybackStateTransitionBuilder setVodAssetExcerpt(VodAssetExcerpt vodAssetExcerpt) {
            this.vodAssetExcerpt = vodAssetExcerpt;
            return this;
        }

        @ObjectiveCName("setRecordingAsset:")
        public PlaybackStateTransitionBuilder setRecordingAsset(RecordingAsset recordingAsset) {
            this.recordingAsset = recordingAsset;
            return this;
        }

        @ObjectiveCName("setVodAsset:")
        public PlaybackStateTransitionBuilder setVodAsset(VodAsset vodAsset) {
            this.vodAsset = vodAsset;
            return this;
        }

        /**
         * Picks one source in a fixed order: full VOD asset, excerpt, recording, channel with
         * schedule item, then channel alone. Example: with both a recording asset and a channel
         * set, the recording wins and the channel is ignored. A lone channel yields a state only
         * if its type is NONE. With nothing set, or with any other lone channel, the transition
         * carries a null state.
         */
        public PlaybackStateTransition build() {
            PlaybackState state = null;
            if (vodAsset != null) {
                state = PlaybackStateFactory.valueOf(vodAsset);
            } else if (vodAssetExcerpt != null) {
                state = PlaybackStateFactory.valueOf(vodAssetExcerpt);
            } else if (recordingAsset != null) {
                state = PlaybackStateFactory.valueOf(recordingAsset);
            } else if (channel != null && epgScheduleItem != null) {
                state = PlaybackStateFactory.valueOf(channel, epgScheduleItem);
            } else if (channel != null) {
                state = PlaybackStateFactory.valueOf(channel);
            }

            return new PlaybackStateTransitionImpl(state);
        }

        private class PlaybackStateTransitionImpl implements PlaybackStateTransition {
            private PlaybackState proposedState;

            public PlaybackStateTransitionImpl(PlaybackState proposedState) {
                this.proposedState = proposedState;
            }

            @Override
            public PlaybackState getProposedState() {
                return proposedState;
            }
        }
    }

}
