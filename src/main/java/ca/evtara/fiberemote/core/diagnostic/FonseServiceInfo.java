/*
 * Describes one backend service being diagnosed: which component it is and an observable of its
 * current state. Each Component constant pairs a preference key, which holds the service's base
 * URL for API version V3, with a localized display name. State lists the values an entry can take,
 * from LOADING before any answer to the three service states parsed from a response.
 */
package ca.evtara.fiberemote.core.diagnostic;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.fonse.FonseAPIVersion;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface FonseServiceInfo
{
    /**
     * Declaration order matches the order the controller lists components in.
     */
    public enum Component
    {
        EPG(FonseApplicationPreferenceKeys.WS_BASEURL_EPG_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_EPG),
        VOD(FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_VOD),
        PVR(FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_PVR),
        SEARCH(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_SEARCH),
        PLAYBACK(FonseApplicationPreferenceKeys.WS_BASEURL_PLAYBACK_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_PLAYBACK),
        PAIRING(FonseApplicationPreferenceKeys.WS_BASEURL_PAIRING_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_PAIRING),
        SETTINGS(FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_SETTINGS),
        AUTHNZ(FonseApplicationPreferenceKeys.SDK_WS_AUTHNZ_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_AUTHNZ),
        ARTWORK(FonseApplicationPreferenceKeys.WS_BASEURL_ARTWORK_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_ARTWORK),
        CMS(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_CMS),
        STATS(FonseApplicationPreferenceKeys.WS_BASEURL_STATS_SERVICE_DIAGNOSTIC_V3, CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_NAME_STATS);

        /**
         * Preference key whose string value is the component's V3 base URL.
         */
        private final StringApplicationPreferenceKey urlsPrefKeyV3;
        private final CoreLocalizedStrings serviceName;

        private Component( StringApplicationPreferenceKey urlsPrefKeyV3, CoreLocalizedStrings serviceName )
        {
            this.urlsPrefKeyV3 = urlsPrefKeyV3;
            this.serviceName = serviceName;
        }

        /**
         * Only V3 is mapped; every other API version returns a null key.
         */
        public StringApplicationPreferenceKey getAbsolutePathKey( FonseAPIVersion apiVersion )
        {
            StringApplicationPreferenceKey key = null;
            switch (apiVersion)
            {
                case V3:
                    key = urlsPrefKeyV3;
                    break;
                default:
                    break;
            }
            return key;
        }

        public String getName()
        {
            // Resolves the localized string on every call rather than caching it.
            return serviceName.get();
        }

    }

    /**
     * UNKNOWN covers both fetch errors and unrecognized response values; LOADING is only the
     * initial value before any answer.
     */
    public enum State
    {
        UNKNOWN,
        LOADING,
        SERVICE_DEGRADED,
        SERVICE_UNAVAILABLE,
        SERVICE_UP
    }

    public Component getComponent();

    /**
     * Exposed as an observable so views can follow state changes after the entry is published.
     */
    public SCRATCHObservable<State> getState();

}
