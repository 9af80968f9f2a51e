/*
 * Supplies the analytics context map from the authentication service and the application language
 * as the ISO 639-1 code of the current localized language.
 */
package ca.evtara.fiberemote.core.analytics.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;

import java.util.Map;

public class FonseAnalyticsContextProvider implements AnalyticsContextProvider
{
    private AuthenticationService authenticationService;

    public FonseAnalyticsContextProvider(AuthenticationService authenticationService)
    {
        this.authenticationService = authenticationService;
    }

    @Override
    public Map<String, Object> getContext()
    {
        // The map comes straight from the authentication service on every call.
        return authenticationService.getContext();
    }

    @Override
    public String getApplicationLanguage()
    {
        // For example an English UI yields the two-letter code "en".
        return CoreLocalizedStrings.getCurrentLanguage().getCodeIso639_1();
    }
}
