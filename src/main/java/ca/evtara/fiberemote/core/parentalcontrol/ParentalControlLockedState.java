/*
 * Exposes one yes-or-no lock state query, isLocked.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

public interface ParentalControlLockedState {

    boolean isLocked();

}
