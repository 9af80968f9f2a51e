package com.cytetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cytetor.android.imc.IMCConf;
import com.cytetor.drm.common.DRMAccountFrozenException;
import com.cytetor.drm.common.DRMBlockedDeviceException;
import com.cytetor.drm.common.DRMBlockedUserException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMInvalidUserException;
import com.cytetor.drm.common.DRMMediaNotYetActiveException;
import com.cytetor.drm.common.DRMMediaRightsExpiredException;
import com.cytetor.drm.common.DRMNoRightsForPhoneException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DRM agent takes the rights the ACC server seals for this device, refuses them as the
 * server's status says, checks them before each play and decrypts the media with their key.
 * The server side is played by sealing messages with a messenger of the same protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmAgentTest {
    private static final byte[] MEDIA_KEY = "0123456789abcdef".getBytes();

    private Context context;
    private DrmAgent agent;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PlatformLoader.initContext(context);
        agent = new DrmAgent(context, new IMCConf("http://acc.test", "owner1", "user1"));
    }

    /** the server's sealed answer with status and payload for this agent's client and device */
    private String seal(String status, String payload) {
        return new HashCalculator().deriveHalfKey(status + ";" + payload, agent.clientId, agent.deviceKey,
                agent.deviceKey, "", "owner1", 0);
    }

    private String rights(String contentId, String codec, long start, long end, String restrictions) {
        String key = new String(Base64Util.encode(MEDIA_KEY));
        String custom = restrictions == null ? ""
                : "<custom_fields><custom_field><key>restrictions</key><value>" + restrictions
                        + "</value></custom_field></custom_fields>";
        return "<rights_response><registered>true</registered><response_device_id>" + agent.deviceKey
                + "</response_device_id><response_content_id>" + contentId + "</response_content_id><entries>"
                + "<media_rights><content_url>" + contentId + "</content_url><device_id>" + agent.deviceKey
                + "</device_id><content_key>" + key + "</content_key><codec_name>" + codec + "</codec_name>"
                + "<start_time>" + start + "</start_time><end_time>" + end + "</end_time>" + custom
                + "<content_label>Yes</content_label></media_rights></entries></rights_response>";
    }

    @Test
    public void acquiredRightsGiveTheMediaKeyAndPassTheirCheck() throws Exception {
        agent.acquireRights("m1", seal("ok", rights("m1", "AES128", -1, -1, null)), ResultCode.warning,
                FlagValue.off, ConnectionState.idle);

        assertArrayEquals(MEDIA_KEY, agent.getKeyForMedia("m1", ResultCode.warning));
        agent.acquireMediaRights("m1", ResultCode.warning, FlagValue.off);
        assertNull(agent.getKeyForMedia("m2", ResultCode.warning));
    }

    @Test
    public void theServerStatusRefusesTheRightsWithItsException() throws Exception {
        Class[] expected = {DRMBlockedDeviceException.class, DRMBlockedUserException.class,
                DRMInvalidUserException.class, DRMAccountFrozenException.class};
        String[] statuses = {"blocked_device", "blocked_user", "invalid_user", "frozen"};
        for (int i = 0; i < statuses.length; i++) {
            try {
                agent.acquireRights("m1", seal(statuses[i], rights("m1", "AES128", -1, -1, null)),
                        ResultCode.warning, FlagValue.off, ConnectionState.idle);
                fail(statuses[i] + " accepted");
            } catch (Exception e) {
                assertEquals(statuses[i], expected[i], e.getClass());
            }
        }
        assertNull(agent.state);
    }

    @Test(expected = DRMInvalidMessageException.class)
    public void aTamperedMessageIsRefused() throws Exception {
        String sealed = seal("ok", rights("m1", "AES128", -1, -1, null));
        agent.acquireRights("m1", sealed.substring(0, sealed.length() - 8) + "AAAAAAA=", ResultCode.warning,
                FlagValue.off, ConnectionState.idle);
    }

    @Test
    public void rightsPlayOnlyInTheirWindowAndWhereTheyAllow() throws Exception {
        long now = System.currentTimeMillis();
        agent.acquireRights("late", seal("ok", rights("late", "AES128", now + 3600000L, -1, null)),
                ResultCode.warning, FlagValue.off, ConnectionState.idle);
        agent.acquireRights("over", seal("ok", rights("over", "AES128", -1, now - 3600000L, null)),
                ResultCode.warning, FlagValue.off, ConnectionState.idle);
        agent.acquireRights("tv", seal("ok", rights("tv", "AES128", -1, -1, "phone")),
                ResultCode.warning, FlagValue.off, ConnectionState.idle);

        try {
            agent.acquireMediaRights("late", ResultCode.warning, FlagValue.off);
            fail("played before its window");
        } catch (DRMMediaNotYetActiveException expected) {
        }
        try {
            agent.acquireMediaRights("over", ResultCode.warning, FlagValue.off);
            fail("played after its window");
        } catch (DRMMediaRightsExpiredException expected) {
        }
        try {
            agent.acquireMediaRights("tv", ResultCode.warning, FlagValue.off);
            fail("played on a phone");
        } catch (DRMNoRightsForPhoneException expected) {
        }
    }

    @Test
    public void rightsOfADownloadAreCheckedAgainOffline() throws Exception {
        agent.acquireRights("d1", seal("ok", rights("d1", "AES128", -1, -1, null)), ResultCode.success,
                FlagValue.off, ConnectionState.idle);

        DrmAgent offline = new DrmAgent(context, new IMCConf("http://acc.test", "owner1", "user1"));
        offline.acquireMediaRights("d1", ResultCode.success, FlagValue.off);

        assertArrayEquals(MEDIA_KEY, offline.getKeyForMedia("d1", ResultCode.success));
    }

    @Test
    public void segmentsDecryptWithTheKeyOfTheirRights() throws Exception {
        agent.acquireRights("m1", seal("ok", rights("m1", "AES128", -1, -1, null)), ResultCode.warning,
                FlagValue.off, ConnectionState.idle);
        agent.acquireMediaRights("m1", ResultCode.warning, FlagValue.off);
        byte[] clear = "a segment of transport stream data".getBytes();
        byte[] iv = new byte[16];
        iv[15] = 7;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MEDIA_KEY, "AES"), new IvParameterSpec(iv));
        byte[] segment = cipher.doFinal(clear);

        int length = agent.decryptData(segment, 0, segment.length, 0, 7, "q1");

        assertEquals(clear.length, length);
        assertEquals(new String(clear), new String(segment, 0, length));
    }
}
