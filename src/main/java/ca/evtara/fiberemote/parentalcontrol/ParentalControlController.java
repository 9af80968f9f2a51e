package ca.evtara.fiberemote.parentalcontrol;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.parentalcontrol.bo.ParentalControlBO;
import ca.evtara.fiberemote.parentalcontrol.listener.ParentalControlControllerEventListener;

/**
 * Session-wide unlock (unlockSession, isSessionUnlocked) and per-lock-identifier locking are
 * separate calls. isUnlockedFor checks unlock parameters rather than a lock identifier string.
 * Device scope comes in two forms: thisDeviceOnly in changeCheckedState, and
 * resetThisDeviceDefaults versus resetDefaults. validatePIN answers synchronously, but
 * validateCredentials reports only through its callback, so its result is not available when the
 * call returns.
 */
public interface ParentalControlController extends BaseController
{
    /**
     * Verifies that this session is currently unlocked.
     *
     * @return true if the session is unlocked, false otherwise.
     */
    boolean isSessionUnlocked();

    /**
     * Verifies that the specified ParentalControlUnlockParameters is unlocked
     *
     * @return Returns true if unlocked, false otherwise.
     */
    boolean isUnlockedFor( ParentalControlUnlockParameters unlockParameters );

    /**
     * Changes the checked state for the specified ParentalControlItem.
     *
     * @param controlItem
     *            the ParentalControlItem to change the state for.
     * @param checked
     *            if true, the content will be locked, otherwise, it will be unlocked.
     * @param thisDeviceOnly
     *            if true, this item will be affected on this device only, if false, this item will be affected on all
     *            devices.
     */
    void changeCheckedState( ParentalControlBO controlItem, boolean checked, boolean thisDeviceOnly );

    /**
     * Registers a listener for this ParentalControlControllerEventListener events.
     *
     * @param listener
     *            the listener to register.
     */
    void registerParentalControlListener( ParentalControlControllerEventListener listener );

    /**
     * Unregisters a listener for this ParentalControlControllerEventListener events.
     *
     * @param listener
     *            the listener to unregister.
     */
    void unregisterParentalControlListener( ParentalControlControllerEventListener listener );

    /**
     * Resets this ParentalControl object to its factory defaults.
     */
    void resetDefaults();

    /**
     * Resets this ParentalControl object to its factory defaults only for this device
     */
    void resetThisDeviceDefaults();

    /**
     * Check if there is a PIN set
     *
     * @return true if a PIN is set, false otherwise
     */
    boolean hasPIN();

    /**
     * Validates the specified PIN.
     *
     * @param pin
     *            the PIN to validate.
     * @return true if the specified PIN is correct, false if not.
     */
    boolean validatePIN( String pin );

    /**
     * Unlocks the session.
     */
    void unlockSession();

    /**
     * Locks the session for the specified lock identifier.
     */
    void lockForLockIdentifier(String lockIdentifier);

    /**
     * Unlocks the session for the specified lock identifier.
     */
    void unlockForLockIdentifier(String lockIdentifier);

    /**
     * Validates the specified username and password.
     *
     * @param username
     *            the username to validate
     * @param password
     *            the password to validate
     * @param callback
     *            the callback to execute once the username/password has been validated
     */
    void validateCredentials( String username, String password, ValidateCredentialsCallback callback );

    /**
     * Sets the PIN.
     *
     * @param pin
     *            the PIN to set.
     */
    void setPIN( String pin );

    /**
     * Allows user to reset the PIN.
     */
    void forgotPIN();

    /**
     * Documented by its signature alone. It takes no arguments and returns nothing, so any effect
     * shows only in the implementation's own state.
     */
    void setup();
}
