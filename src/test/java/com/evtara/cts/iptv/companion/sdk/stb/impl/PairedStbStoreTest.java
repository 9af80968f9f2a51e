package com.evtara.cts.iptv.companion.sdk.stb.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableSTBInfo;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl.ManagedPairedSTB;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PairedStbStoreTest {

    @Test
    public void aStoredPairedStbIsReadBackWithItsPairingAndBoxData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PairedStbTestSupport support = new PairedStbTestSupport(context);
        PairedStbStore store = support.newStore(context);

        PairedSTBImpl stb = support.newPairedStb(null);
        stb.setDeviceId("device-1");
        stb.setCompanionId("01234567-89ab-cdef-0123-456789abcdef");
        stb.setPairingKey("00112233445566778899aabbccddeeff");
        stb.setUsn("uuid:box-1");
        stb.setIpAddress("192.0.2.10");
        stb.setFriendlyName("Living room");
        stb.setAuthnzToken("token-1");
        stb.setTvAccountId("account-1");
        stb.setLastAvailability(1234L);
        ((EditableSTBInfo) stb.getSTBInfo()).setBoxType("PVR");
        ((EditableSTBInfo) stb.getSTBInfo()).setDiskPresent(true);

        store.store(Collections.<PairedSTB>singletonList(stb.propertyObservedSTB()));
        List<PairedSTB> read = store.retrieve();

        assertEquals(1, read.size());
        ManagedPairedSTB back = (ManagedPairedSTB) read.get(0);
        assertEquals("device-1", back.getDeviceId());
        assertEquals("01234567-89ab-cdef-0123-456789abcdef", back.getCompanionId());
        assertEquals("00112233445566778899aabbccddeeff", back.getPairingKey());
        assertEquals("uuid:box-1", back.getUsn());
        assertEquals("192.0.2.10", back.getIpAddress());
        assertEquals("Living room", back.getFriendlyName());
        assertEquals("token-1", back.getAuthnzToken());
        assertEquals("account-1", back.getTvAccountId());
        assertEquals(1234L, back.getLastAvailability());
        assertEquals("PVR", back.getSTBInfo().getBoxType());
        assertTrue(back.getSTBInfo().isDiskPresent());
    }
}
