/*
 * Supplies analytics context by asking the companion SDK's authentication manager for the context
 * of the active TV account id, and reports the language code of the default locale.
 */
package ca.evtara.fiberemote.app.analytics;

import ca.evtara.fiberemote.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;

import java.util.Locale;
import java.util.Map;

public class AndroidAnalyticsContextProvider implements AnalyticsContextProvider
{
    private CompanionSDK companionSdk;
    private AuthenticationService authenticationService;

    public AndroidAnalyticsContextProvider(CompanionSDK companionSdk, AuthenticationService authenticationService)
    {
        this.companionSdk = companionSdk;
        this.authenticationService = authenticationService;
    }

    @Override
    public Map<String, Object> getContext()
    {
        // When no TV account is active, the literal "UNKNOWN" is passed as the account id.
        return companionSdk.getAuthenticationManager().getContext((authenticationService.getActiveTvAccount() != null ? authenticationService.getActiveTvAccount().getId() : "UNKNOWN"));
    }

    @Override
    public String getApplicationLanguage()
    {
        // Language only, without country: a French-Canada default locale gives "fr".
        return Locale.getDefault().getLanguage();
    }
}
