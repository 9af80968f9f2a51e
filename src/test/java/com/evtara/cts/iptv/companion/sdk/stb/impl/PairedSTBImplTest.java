package com.evtara.cts.iptv.companion.sdk.stb.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandException;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandExecutor;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandErrorHandler;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBCommandSender;
import com.evtara.cts.iptv.companion.sdk.stb.command.TuneCommand;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservingProxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PairedSTBImplTest {

    @Test
    public void aFailedRenameGivesTheStbItsOldNameBack() throws Exception {
        // The box does not answer, so the rename fails.
        PairedSTBImpl stb = pairedStb(new STBCommandSender(null, null) {
            @Override
            public String sendCommandToSTB(PairedSTBImpl pairedStb, String commandStr,
                    STBCommandErrorHandler errorHandler) throws CommandException {
                throw new CommandException("STB unreachable");
            }
        });
        stb.setFriendlyName("Den");
        final BlockingQueue<Object> names = new ArrayBlockingQueue<Object>(1);
        stb.observeProperty(new PropertyObserver() {
            @Override
            public void propertyChanged(Object target, String propertyName, Object oldValue, Object newValue) {
                names.add(newValue);
            }
        }, "FriendlyName");

        stb.propertyObservedSTB().rename("Kitchen");

        assertEquals("Den", names.poll(10, TimeUnit.SECONDS));
        assertEquals("Den", stb.getFriendlyName());
    }

    @Test
    public void aCommandWhoseHelloGetsAHandledErrorFails() throws Exception {
        // The box answers with an error status the error handler takes care of.
        PairedSTBImpl stb = pairedStb(new STBCommandSender(null, null) {
            @Override
            public String sendCommandToSTB(PairedSTBImpl pairedStb, String commandStr,
                    STBCommandErrorHandler errorHandler) {
                return null;
            }
        });
        final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<Object>(1);

        stb.sendCommand(TuneCommand.commandWithTuneUrl("channel://7"), new CommandCallback() {
            @Override
            public void success() {
                outcomes.add("success");
            }

            @Override
            public void failure(CommandException commandException) {
                outcomes.add(commandException);
            }
        });

        assertTrue(outcomes.poll(10, TimeUnit.SECONDS) instanceof CommandException);
    }

    /** a paired box whose commands go through sender */
    private static PairedSTBImpl pairedStb(STBCommandSender sender) {
        PairedStbTestSupport support = new PairedStbTestSupport(RuntimeEnvironment.getApplication());
        CommandExecutor executor = new CommandExecutor(support.callbacks, sender);
        return new PairedSTBImpl(executor,
                PropertyObservingProxy.propertyObserve(new STBInfoImpl(), EditableSTBInfo.class),
                PropertyObservingProxy.propertyObserve(new TunerStatusInfoImpl(), EditableTunerStatusInfo.class),
                support.callbacks, support.connectivityMonitor, null, 3);
    }
}
