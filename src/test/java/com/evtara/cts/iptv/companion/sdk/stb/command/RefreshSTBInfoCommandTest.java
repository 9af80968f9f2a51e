package com.evtara.cts.iptv.companion.sdk.stb.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.stb.STBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedStbTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshSTBInfoCommandTest {

    /**
     * Answers op=activity and op=state with the given XML and records each request.
     */
    private static class ScriptedSender extends STBCommandSender {
        final List<String> requests = new ArrayList<String>();
        private final String activityAnswer;
        private final String stateAnswer;

        ScriptedSender(String activityAnswer, String stateAnswer) {
            super(null, null);
            this.activityAnswer = activityAnswer;
            this.stateAnswer = stateAnswer;
        }

        @Override
        public String sendCommandToSTB(PairedSTBImpl pairedStb, String commandStr, STBCommandErrorHandler errorHandler) {
            requests.add(commandStr);
            return commandStr.startsWith("op=activity") ? activityAnswer : stateAnswer;
        }
    }

    static class RecordingCallback implements CommandCallback {
        boolean succeeded;
        CommandException failure;

        @Override
        public void success() {
            succeeded = true;
        }

        @Override
        public void failure(CommandException commandException) {
            failure = commandException;
        }
    }

    private static final String ACTIVITY = "<response><data>"
            + "<item name=\"volume\" value=\"12\"/>"
            + "<item name=\"mute\" value=\"1\"/>"
            + "<item name=\"streaming\" value=\"false\"/>"
            + "<item name=\"awake\" value=\"true\"/>"
            + "<item name=\"application\" value=\"guide\"/>"
            + "</data></response>";

    @Test
    public void asksForActivityThenSystemInfoAndCopiesTheAnswersIntoTheStbInfo() {
        PairedSTBImpl stb = new PairedStbTestSupport(RuntimeEnvironment.getApplication()).newPairedStb(null);
        ScriptedSender sender = new ScriptedSender(ACTIVITY, "<response><data>\n"
                + "  <item name=\"AccountId\" value=\"acc-9\"/>\n"
                + "  <item name=\"BoxType\" value=\"PVR\"/>\n"
                + "  <item name=\"Culture\" value=\"fr-CA\"/>\n"
                + "  <item name=\"DiskPresent\" value=\"1\"/>\n"
                + "  <item name=\"Unknown\" value=\"x\"/>\n"
                + "  <item name=\"ClientVersion\" value=\"4.2\"/>\n"
                + "</data></response>");
        RecordingCallback callback = new RecordingCallback();

        new RefreshSTBInfoCommand().executeWithSender(stb, callback, sender, null);

        assertEquals(2, sender.requests.size());
        assertEquals("op=activity", sender.requests.get(0));
        assertEquals("op=state&source=local://system-info&path=AccountId,DeviceId,BoxType,BoxVendor,Culture,DiskPresent,ClientVersion&sep=,",
                sender.requests.get(1));
        assertTrue(callback.succeeded);
        STBInfo info = stb.getSTBInfo();
        assertEquals(12, info.getAudioLevel());
        assertTrue(info.isMuted());
        assertFalse(info.isStreaming());
        assertTrue(info.isAwake());
        assertEquals("guide", info.getApplication());
        assertEquals("acc-9", info.getAccountId());
        assertEquals("PVR", info.getBoxType());
        assertEquals("fr-CA", info.getLocale());
        assertTrue(info.isDiskPresent());
        assertEquals("4.2", info.getClientVersion());
    }

    @Test
    public void anUnreadableAnswerFailsTheCommandWithoutReportingSuccess() {
        PairedSTBImpl stb = new PairedStbTestSupport(RuntimeEnvironment.getApplication()).newPairedStb(null);
        ScriptedSender sender = new ScriptedSender(ACTIVITY, "<error>busy</error>");
        RecordingCallback callback = new RecordingCallback();

        new RefreshSTBInfoCommand().executeWithSender(stb, callback, sender, null);

        assertFalse(callback.succeeded);
        assertNotNull(callback.failure);
        assertNull(stb.getSTBInfo().getBoxType());
    }

    @Test
    public void aVolumeItemWithoutValueStillSucceeds() {
        PairedSTBImpl stb = new PairedStbTestSupport(RuntimeEnvironment.getApplication()).newPairedStb(null);
        ScriptedSender sender = new ScriptedSender("<response><data><item name=\"volume\"/></data></response>",
                "<response><data><item name=\"Culture\" value=\"fr-CA\"/></data></response>");
        RecordingCallback callback = new RecordingCallback();

        new RefreshSTBInfoCommand().executeWithSender(stb, callback, sender, null);

        assertTrue(callback.succeeded);
    }
}
