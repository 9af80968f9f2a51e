/*
 * Declares no methods, so any class can implement it freely.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

public interface ParentalControlLockStateChangedListener {

}
