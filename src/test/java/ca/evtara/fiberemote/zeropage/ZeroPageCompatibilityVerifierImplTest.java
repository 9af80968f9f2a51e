package ca.evtara.fiberemote.zeropage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;

import org.junit.Before;
import org.junit.Test;

/**
 * Whether the zero page may open the application on a route, or must ask for its update: its
 * version against the configured minimum, major first, then minor, then build.
 */
public class ZeroPageCompatibilityVerifierImplTest
{
    private final FonseApplicationPreferences preferences = new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
    {
        @Override
        protected ApplicationPreferences doReadResolve()
        {
            return null;
        }
    }, new UpdatableInMemoryApplicationPreferenceStoreLayer("user"));
    private final ZeroPageCompatibilityVerifier verifier = new ZeroPageCompatibilityVerifierImpl(preferences);

    @Before
    public void requireVersion4Point2Build100()
    {
        preferences.putInt(FonseApplicationPreferenceKeys.ZERO_PAGE_MINIMUM_SUPPORTED_MAJOR, 4);
        preferences.putInt(FonseApplicationPreferenceKeys.ZERO_PAGE_MINIMUM_SUPPORTED_MINOR, 2);
        preferences.putInt(FonseApplicationPreferenceKeys.ZERO_PAGE_MINIMUM_SUPPORTED_BUILD, 100);
    }

    @Test
    public void theFirstPartThatDiffersDecides()
    {
        assertTrue(verifier.isFibeAppVersionSupported("4.2.100"));
        assertTrue(verifier.isFibeAppVersionSupported("4.2.101"));
        assertFalse(verifier.isFibeAppVersionSupported("4.2.99"));
        assertTrue("a newer minor with an older build", verifier.isFibeAppVersionSupported("4.3.0"));
        assertFalse("an older minor with a newer build", verifier.isFibeAppVersionSupported("4.1.500"));
        assertTrue("a newer major with older parts", verifier.isFibeAppVersionSupported("5.0.0"));
        assertFalse("an older major with newer parts", verifier.isFibeAppVersionSupported("3.9.999"));
        assertTrue("compared as numbers, not text", verifier.isFibeAppVersionSupported("10.0.0"));
    }

    @Test
    public void aVersionItCannotReadDoesNotBlockTheApplication()
    {
        assertTrue(verifier.isFibeAppVersionSupported(null));
        assertTrue(verifier.isFibeAppVersionSupported(""));
        assertTrue(verifier.isFibeAppVersionSupported("1.0"));
        assertTrue(verifier.isFibeAppVersionSupported("1.0.0.7"));
    }
}
