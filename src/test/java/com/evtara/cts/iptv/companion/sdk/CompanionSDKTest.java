package com.evtara.cts.iptv.companion.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.util.SDKConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
