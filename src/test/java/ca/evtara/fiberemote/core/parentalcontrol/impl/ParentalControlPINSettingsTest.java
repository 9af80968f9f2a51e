package ca.evtara.fiberemote.core.parentalcontrol.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.app.crypto.SimpleCrypto;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;

import org.junit.Test;

/**
 * The parental control PIN: kept per TV account, checked against what was set, and gone once
 * removed.
 */
public class ParentalControlPINSettingsTest
{
    private final FonseApplicationPreferences preferences = new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
    {
        @Override
        protected ApplicationPreferences doReadResolve()
        {
            return null;
        }
    }, new UpdatableInMemoryApplicationPreferenceStoreLayer("user"));

    private ParentalControlPINSettings forAccount(String tvAccountId)
    {
        return new ParentalControlPINSettings(preferences, tvAccountId, new SimpleCrypto(), null);
    }

    @Test
    public void onlyThePinThatWasSetUnlocks()
    {
        ParentalControlPINSettings pin = forAccount("Account1");
        assertFalse(pin.hasPIN());
        assertFalse("no PIN set, nothing validates", pin.validatePIN("1234"));

        pin.setPIN("1234");

        assertTrue(pin.hasPIN());
        assertTrue(pin.validatePIN("1234"));
        assertFalse(pin.validatePIN("4321"));
        assertFalse(pin.validatePIN(""));
        assertTrue("read back by the next screen", forAccount("Account1").validatePIN("1234"));
    }

    @Test
    public void eachTvAccountHasItsOwnPin()
    {
        forAccount("Account1").setPIN("1234");

        assertFalse(forAccount("Account2").hasPIN());
        assertFalse(forAccount("Account2").validatePIN("1234"));
    }

    @Test
    public void aRemovedPinNoLongerUnlocksAndABlankOneIsNotSet()
    {
        ParentalControlPINSettings pin = forAccount("Account1");
        pin.setPIN("1234");
        pin.removePIN();
        assertFalse(pin.hasPIN());
        assertFalse(pin.validatePIN("1234"));

        pin.setPIN(" ");
        assertFalse(pin.hasPIN());
    }
}
