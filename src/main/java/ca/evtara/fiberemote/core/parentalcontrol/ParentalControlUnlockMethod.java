/*
 * Lists the two unlock choices: PIN or CREDENTIAL.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

public enum ParentalControlUnlockMethod {
    PIN, CREDENTIAL
}
