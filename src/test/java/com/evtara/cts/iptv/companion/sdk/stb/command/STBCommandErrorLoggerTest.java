package com.evtara.cts.iptv.companion.sdk.stb.command;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandErrorLogger.CtslabAuthenticationData;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedStbTestSupport;

import java.net.Authenticator;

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
    public void givesTheLabCredentialsToNoOtherHost() {
        CtslabAuthenticationData labCredentials = new CtslabAuthenticationData();
        labCredentials.username = "lab";
        labCredentials.password = "lab-password";

        STBCommandErrorLogger.logCommandException(newPairedStb(), "op=state", new CommandException("Communication error with STB"), null, labCredentials);

        assertNull(Authenticator.requestPasswordAuthentication("stb.example", null, 80, "http", "realm", "basic"));
        assertNotNull(Authenticator.requestPasswordAuthentication("logging.example", null, 443, "https", "realm", "basic"));
    }
}
