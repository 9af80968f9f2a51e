package com.evtara.cts.iptv.companion.sdk.stb.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandErrorLogger.CtslabAuthenticationData;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedStbTestSupport;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.net.Authenticator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class STBCommandErrorLoggerTest {

    @After
    public void clearDefaultAuthenticator() {
        Authenticator.setDefault(null);
    }

    private PairedSTBImpl newPairedStb() {
        PairedSTBImpl stb = new PairedStbTestSupport(RuntimeEnvironment.getApplication()).newPairedStb(null);
        stb.setCompanionId("companion-1");
        stb.setPairingKey("pairing-key-secret");
        stb.setAuthnzToken("authnz-token-secret");
        stb.setTvAccountId("tva-1");
        return stb;
    }

    @Test
    public void leavesTheKeysTokensAndHomeAddressOutOfTheLog() throws Exception {
        AuthNzSession session = new Gson().fromJson("{\"sessionId\":\"session-id-secret\",\"ctoken\":\"ctoken-secret\","
                + "\"bupEncrypted\":\"bup-secret\",\"tvAccounts\":[{\"id\":\"tva-1\",\"type\":\"IPTV\","
                + "\"serviceAddress\":{\"address1\":\"12 Home Street\",\"city\":\"Montreal\",\"postalCode\":\"H0H 0H0\"}}]}",
                AuthNzSession.class);
        Method buildBodyBase = STBCommandErrorLogger.class.getDeclaredMethod("buildBodyBase",
                String.class, PairedSTBImpl.class, String.class, AuthNzSession.class);
        buildBodyBase.setAccessible(true);

        JSONObject body = (JSONObject) buildBodyBase.invoke(null, "ERROR", newPairedStb(), "op=state", session);

        String sent = body.toString();
        for (String secret : new String[] {"pairing-key-secret", "authnz-token-secret", "session-id-secret",
                "ctoken-secret", "bup-secret", "12 Home Street", "H0H 0H0"}) {
            assertFalse(secret, sent.contains(secret));
        }
        assertEquals("companion-1", body.getJSONObject("pairedSTB").getString("companionId"));
        assertEquals("Montreal", body.getJSONObject("session").getJSONObject("tvAccount").getJSONObject("address").getString("city"));
    }

    @Test
    public void givesTheLabCredentialsToNoOtherHost() {
        CtslabAuthenticationData labCredentials = new CtslabAuthenticationData();
        labCredentials.username = "lab";
        labCredentials.password = "lab-password";

        STBCommandErrorLogger.logCommandException(newPairedStb(), "op=state", new CommandException("Communication error with STB"), null, labCredentials);

        assertNull(Authenticator.requestPasswordAuthentication("stb.example", null, 80, "http", "realm", "basic"));
        assertNotNull(Authenticator.requestPasswordAuthentication("logging.example", null, 443, "https", "realm", "basic"));
    }
}
