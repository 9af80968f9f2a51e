/*
 * Supplies the current date for the core layer by asking the companion SDK's authentication
 * manager for the server's time instead of reading the device clock.
 */
package ca.evtara.fiberemote.dateprovider;

import ca.evtara.fiberemote.core.dateprovider.CompanionSdkDateProvider;

import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;

import java.util.Date;

public class CompanionSdkDateProviderImpl implements CompanionSdkDateProvider
{

    private final AuthenticationManager authenticationManager;

    public CompanionSdkDateProviderImpl(AuthenticationManager authenticationManager)
    {
        this.authenticationManager = authenticationManager;
    }

    @Override
    public Date getNow()
    {
        return authenticationManager.getServerTime();
    }
}
