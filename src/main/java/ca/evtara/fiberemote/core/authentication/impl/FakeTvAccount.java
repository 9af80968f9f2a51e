/*
 * An account whose id, address, network type and service are fixed at construction, while the base
 * class receives constant strings. Its equality ignores warnings and methods, guest status comes
 * from the methods list, and every feature check for it answers true.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.authentication.TvServiceLogo;

import java.util.ArrayList;
import java.util.List;

public class FakeTvAccount extends BaseTvAccount
{
    private final String tvAccountId;
    private final String address;

    private final List<AuthenticationWarningCode> warnings;
    private final List<AuthenticationMethod> authenticationMethods;
    private NetworkType network;
    private TvService tvService;

    public FakeTvAccount()
    {
        // Defaults to IN_HOME_WIFI with empty warning and method lists, so it is not a guest.
        this("fakeTvAccountId", "fakeAddress", null, null, null, null, NetworkType.IN_HOME_WIFI, TvService.FIBE);
    }

    //CHECKSTYLE.OFF: ParameterNumber
    public FakeTvAccount(String id, String address, List<AuthenticationWarningCode> warnings, List<AuthenticationMethod> authenticationMethods, List<String> providers, List<String> callSigns, NetworkType network, TvService tvService)
    {
        // Null providers or call signs become new empty lists before they reach the base class.
        super("fakeChannelMap", "fakeProvidersMap", "fakeSubscriptionToken", providers != null ? providers : new ArrayList<String>(), callSigns != null ? callSigns : new ArrayList<String>());
        this.tvAccountId = id;
        this.address = address;
        // Lists given here are stored as they are, not copied, so a caller that shares one list
        // among accounts sees a change in all of them.
        this.warnings = warnings == null ? new ArrayList<AuthenticationWarningCode>() : warnings;
        this.authenticationMethods = authenticationMethods == null ? new ArrayList<AuthenticationMethod>() : authenticationMethods;
        this.network = network;
        this.tvService = tvService;
    }
    //CHECKSTYLE.ON: ParameterNumber

    @Override
    public boolean equals(Object o)
    {
        // Equality uses the id, address, network type and service only. The same account rebuilt
        // with a new network type is therefore a different account, while differing warnings or
        // methods do not matter.
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof FakeTvAccount))
        {
            return false;
        }

        FakeTvAccount that = (FakeTvAccount) o;

        if (!tvAccountId.equals(that.tvAccountId))
        {
            return false;
        }
        if (!address.equals(that.address))
        {
            return false;
        }
        if (network != that.network)
        {
            return false;
        }
        if (tvService != that.tvService)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, so equal accounts get equal hashes.
        int result = tvAccountId.hashCode();
        result = 31 * result + address.hashCode();
        result = 31 * result + network.hashCode();
        result = 31 * result + tvService.hashCode();
        return result;
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings()
    {
        return warnings;
    }

    @Override
    public String getTvAccountId()
    {
        return tvAccountId;
    }

    @Override
    public String getAddress()
    {
        return address;
    }

    @Override
    public List<AuthenticationMethod> getAuthenticationMethods()
    {
        return authenticationMethods;
    }

    @Override
    public NetworkType getNetwork()
    {
        return this.network;
    }

    @Override
    public boolean isGuest()
    {
        // Guest status depends only on GUEST_ACCESS being in the methods list.
        return getAuthenticationMethods().contains(AuthenticationMethod.GUEST_ACCESS);
    }

    @Override
    protected Boolean isFeatureEnabledForCurrentAccount(Feature feature)
    {
        // Every feature is reported enabled for this account.
        return true;
    }

    @Override
    public TvService getTvService()
    {
        return tvService;
    }

    @Override
    public TvServiceLogo getLogo()
    {
        return tvService.getTvServiceLogo();
    }
}
