package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.stb.state.RecordingPlaybackState;

/**
 * This class contains utilities to compare PlaybackStates
 */
public class PlaybackStateComparator {

    /**
     * @return true if both states are recording states with the same recording id
     */
    public static boolean areStatesEquivalent(PlaybackState newState, PlaybackState currentState) {
        // Anything other than two RecordingPlaybackStates is never equivalent, even the same
        // instance twice.
        boolean areEquivalent = false;
        if (newState instanceof RecordingPlaybackState && currentState instanceof RecordingPlaybackState) {
            RecordingPlaybackState partialRecordingState = (RecordingPlaybackState) newState;
            RecordingPlaybackState currentPvrState = (RecordingPlaybackState) currentState;
            // newState's recording id must not be null, or equals throws a NullPointerException.
            areEquivalent = partialRecordingState.getRecordingId().equals(currentPvrState.getRecordingId());
        }

        return areEquivalent;
    }

}
