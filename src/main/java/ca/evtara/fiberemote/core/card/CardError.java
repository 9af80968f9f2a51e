/*
 * Empty class passed to card update error callbacks; it carries no data.
 */
package ca.evtara.fiberemote.core.card;

public class CardError {
}
