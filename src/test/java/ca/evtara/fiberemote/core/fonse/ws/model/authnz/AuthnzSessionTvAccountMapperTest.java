package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.TvService;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;

import static org.junit.Assert.assertEquals;

public class AuthnzSessionTvAccountMapperTest
{
    @BeforeClass
    public static void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void accountSurvivesAJsonRoundTripWithAddressAndSubscriptions()
    {
        AuthnzSessionTvAccountImpl account = new AuthnzSessionTvAccountImpl();
        account.setTvAccountId("A1");
        account.setNetwork(AuthnzSessionTvAccount.Network.WIFI_IN_HOME);
        account.setTvService(TvService.FIBE);
        account.setAuthenticationMethods(EnumSet.of(AuthnzSessionTvAccount.AuthenticationMethod.PAIR));
        account.setWarnings(EnumSet.noneOf(AuthnzSessionTvAccount.Warning.class));
        account.setUnavailableServices(EnumSet.of(AuthnzSessionTvAccount.UnavailableService.PVR));
        account.setFeatures(Collections.singletonMap(Feature.REGISTERED_DEVICES, true));
        AuthnzSessionTvAccountVodSubscriptionImpl vodSubscription = new AuthnzSessionTvAccountVodSubscriptionImpl();
        vodSubscription.setProviders(Arrays.asList("P1"));
        account.setVodSubscriptions(vodSubscription);
        AuthnzSessionTvAccountAddressImpl address = new AuthnzSessionTvAccountAddressImpl();
        address.setAddress1("12 Main St");
        address.setAddress2("Apt 4");
        account.setAddress(address);
        AuthnzSessionTvAccountEpgSubscriptionImpl epgSubscription = new AuthnzSessionTvAccountEpgSubscriptionImpl();
        epgSubscription.setChannelMap("MAP_1");
        epgSubscription.setCallSigns(Arrays.asList("CBC", "CTV"));
        account.setEpgSubscriptions(epgSubscription);

        String json = new AuthnzSessionTvAccountMapper().objectToString(account);
        AuthnzSessionTvAccount readBack = new AuthnzSessionTvAccountMapper().mapObject(SCRATCHConfiguration.createNewJsonParser().parse(json));

        assertEquals("Apt 4", readBack.getAddress().getAddress2());
        assertEquals(Arrays.asList("CBC", "CTV"), readBack.getEpgSubscriptions().getCallSigns());
        assertEquals(account, readBack);
    }
}
