/*
 * Empty event type that carries no data; only its class is meaningful.
 */
package ca.evtara.fiberemote.card.show;

public class ShowCardRecordingStateChangedEvent {
}
