/*
 * Starting step handed to ParentalControlPINDialogFragment.newInstance; the content unlock flow
 * passes ENTER_PIN.
 */
package ca.evtara.fiberemote.parentalcontrol;

public enum ParentalControlPINStartupAction {
    ENTER_PIN,
    UPDATE_PIN,
    SET_PIN,
    ACTIVATE_PIN
}
