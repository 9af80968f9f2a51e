/*
 * Empty error type passed to OnCardUpdatedListener.onError.
 */
package ca.evtara.fiberemote.card;

public class CardError {
}
