/*
 * Status values that Card.getStatusLabel can return for display.
 */
package ca.evtara.fiberemote.card;

public enum CardStatusLabel {

    NOT_SUBSCRIBED,
    IN_CONFLICT,
    RECORDING_SERIES,
    RECORDING_EPISODE,
    RECORDED

}
