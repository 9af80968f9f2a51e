package ca.evtara.fiberemote.core.preferences;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FonseApplicationPreferenceKeysTest
{
    private static FonseApplicationPreferences newPreferences()
    {
        return new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
        {
            @Override
            protected ApplicationPreferences doReadResolve()
            {
                return null;
            }
        }, new UpdatableInMemoryApplicationPreferenceStoreLayer("user"));
    }

    private static String resolve(ApplicationPreferences preferences, StringApplicationPreferenceKey key)
    {
        return GlobalTokenResolver.createGlobalTokenResolver(new TokenProviderFromApplicationPreferences(preferences))
                .replaceTokens(preferences.getString(key));
    }

    @Test
    public void serviceUrlsAreBuiltFromTheEnvironmentBaseUrl()
    {
        FonseApplicationPreferences preferences = newPreferences();
        preferences.putString(FonseApplicationPreferenceKeys.WS_BASEURL_CDN, "http://host.test");

        assertEquals("http://host.test/api/pvr/v3", resolve(preferences, FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3));
        assertEquals("http://host.test/api/vod/v3", resolve(preferences, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES_V3));
        assertEquals("http://host.test/api/bootstrap/v3/applications", resolve(preferences, FonseApplicationPreferenceKeys.WS_BASEURL_BOOTSTRAP_SERVICE_ALERTS_V3));

        // A layer above the defaults redirects one service without touching the others.
        preferences.putString(FonseApplicationPreferenceKeys.WS_BASEURL, "http://private.test");
        assertEquals("http://private.test/api/pvr/v3", resolve(preferences, FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3));
        assertEquals("http://host.test/api/vod/v3", resolve(preferences, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES_V3));
    }

    @Test
    public void aValueMayUseTheBaseUrlTwice()
    {
        FonseApplicationPreferences preferences = newPreferences();
        preferences.putString(FonseApplicationPreferenceKeys.WS_BASEURL_CDN, "http://host.test");
        preferences.putString(new StringApplicationPreferenceKey("test.links", ""), "#ws.baseurl#/help #ws.baseurl#/legal");
        StringApplicationPreferenceKey page = new StringApplicationPreferenceKey("test.page", "");
        preferences.putString(page, "#test.links#");

        assertEquals("http://host.test/help http://host.test/legal", resolve(preferences, page));
    }
}
