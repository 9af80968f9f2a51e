package com.evtara.cts.iptv.companion.sdk.stb.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedStbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The box answers with an error status that the error handler takes care of, so the sender
 * returns null; each command must still report failure to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HandledErrorResponseTest {

    private static class HandledErrorSender extends STBCommandSender {
        HandledErrorSender() {
            super(null, null);
        }

        @Override
        public String sendCommandToSTB(PairedSTBImpl pairedStb, String commandStr, STBCommandErrorHandler errorHandler) {
            return null;
        }
    }

    private void assertFails(STBBaseCommand command) {
        PairedSTBImpl stb = new PairedStbTestSupport(RuntimeEnvironment.getApplication()).newPairedStb(null);
        RefreshSTBInfoCommandTest.RecordingCallback callback = new RefreshSTBInfoCommandTest.RecordingCallback();

        command.executeWithSender(stb, callback, new HandledErrorSender(), null);

        assertFalse(callback.succeeded);
        assertNotNull(callback.failure);
    }

    @Test
    public void aTuneAnsweredWithAHandledErrorFails() {
        assertFails(TuneCommand.commandWithTuneUrl("channel://7"));
    }

    @Test
    public void aListenAnsweredWithAHandledErrorFails() {
        assertFails(new ListenCommand("10.0.0.2", 8082, "tv"));
    }

    @Test
    public void anOpenApplicationAnsweredWithAHandledErrorFails() {
        assertFails(new OpenApplicationCommand("app://guide"));
    }

    @Test
    public void aRemoteKeyAnsweredWithAHandledErrorFails() {
        assertFails(new RemoteKeyCommand(RemoteKeyCommand.RemoteKey.MENU));
    }

    @Test
    public void anStbInfoRefreshAnsweredWithAHandledErrorFails() {
        assertFails(new RefreshSTBInfoCommand());
    }

    @Test
    public void aTunerStatusRefreshAnsweredWithAHandledErrorFails() {
        assertFails(new RefreshTunerStatusInfoCommand());
    }

    @Test
    public void aRenameAnsweredWithAHandledErrorFails() {
        assertFails(new RenameSTBCommand(null));
    }
}
