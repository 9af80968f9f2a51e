/*
 * Stores a PIN in application preferences as an MD5 hash of the identifier followed by the PIN,
 * under a key that subclasses choose. Candidates are checked by hashing them the same way and
 * comparing with the stored value, and an empty stored string means no PIN is set.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.Validate;

public abstract class PinSettings {
    protected final ApplicationPreferences applicationPreferences;
    private final String pinIdentifier;
    private CryptoFactory cryptoFactory;

    public PinSettings(ApplicationPreferences applicationPreferences, String pinIdentifier, CryptoFactory cryptoFactory) {
        // An empty identifier is rejected up front because it is prefixed to every hashed value.
        Validate.notEmpty(pinIdentifier);
        this.applicationPreferences = applicationPreferences;
        this.pinIdentifier = pinIdentifier;
        this.cryptoFactory = cryptoFactory;
    }

    public void setPIN(String PIN) {
        // A blank PIN is silently ignored, which leaves any existing stored hash unchanged.
        if (StringUtils.isNotBlank(PIN) && StringUtils.isNotBlank(this.pinIdentifier)) {
            applicationPreferences.putString(getPinKey(), cryptoFactory.md5(this.pinIdentifier + PIN));
        }
    }

    public boolean hasPIN() {
        return applicationPreferences.getString(getPinKey()).isEmpty() == false;
    }

    public boolean validatePIN(String PIN) {
        boolean result;
        // Example: identifier "parental" with PIN "1234" is hashed as "parental1234" and compared
        // with the stored string; a blank PIN always yields false.
        if (StringUtils.isNotBlank(PIN) && StringUtils.isNotBlank(this.pinIdentifier)) {
            String pin = applicationPreferences.getString(getPinKey());
            String crypted = cryptoFactory.md5(this.pinIdentifier + PIN);
            result = pin.equals(crypted);
        } else {
            result = false;
        }
        return result;
    }

    public void removePIN() {
        if (hasPIN()) {
            // Clears by writing an empty string, which hasPIN treats as having no PIN.
            applicationPreferences.putString(getPinKey(), "");
        }
    }

    protected abstract StringApplicationPreferenceKey getPinKey();
}
