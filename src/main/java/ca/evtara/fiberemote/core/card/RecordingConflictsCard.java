/*
 * Recording card type for conflicts; it adds nothing to the base recording card contract.
 */
package ca.evtara.fiberemote.core.card;

public interface RecordingConflictsCard extends BaseRecordingCard {

}
