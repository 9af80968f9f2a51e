package com.evtara.cts.iptv.companion.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.location.LocationMonitor;
import com.evtara.cts.iptv.companion.sdk.util.SDKConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CompanionSDKTest {

    @Test
    public void startsResumesAndPausesWithNoBoxOnTheNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> config = new HashMap<String, String>();
        config.put(SDKConfiguration.Keys.WS_PAIRING.key(), "http://localhost:9/pairing");
        config.put(SDKConfiguration.Keys.WS_AUTHNZ.key(), "http://localhost:9/authnz");

        CompanionSDK sdk = CompanionSDK.get(context, "test-udid");
        sdk.updateConfiguration(config, "test-api-key");

        assertTrue(sdk.getStbManager().getPairedSTBs().isEmpty());
        sdk.resume();
        sdk.pause();
    }

    @Test
    public void unregisteringBeforeTheFirstLocationRequestRanAlsoUnregistersTheReceiver() {
        LocationMonitor monitor = new LocationMonitor(RuntimeEnvironment.getApplication(), 60000, 1000);
        monitor.register();
        assertTrue(isRegistered(monitor));
        monitor.unregister();

        assertFalse(isRegistered(monitor));
    }

    private static boolean isRegistered(LocationMonitor monitor) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == monitor) {
                return true;
            }
        }
        return false;
    }
}
