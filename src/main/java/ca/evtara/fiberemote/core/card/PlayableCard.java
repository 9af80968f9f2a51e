package ca.evtara.fiberemote.core.card;

/**
 * A playable card represents a content that can be watched
 */
public interface PlayableCard extends Card {
    /**
     * The return type covers both RecordingCard and RecordingConflictsCard.
     */
    BaseRecordingCard createRecordingOrRecordingConflictCard();
}
