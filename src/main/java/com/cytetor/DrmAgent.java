package com.cytetor;

import android.content.Context;
import android.os.Build;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;
import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMAccountFrozenException;
import com.cytetor.drm.common.DRMBlockedDeviceException;
import com.cytetor.drm.common.DRMBlockedUserException;
import com.cytetor.drm.common.DRMClockMovedBackException;
import com.cytetor.drm.common.DRMConfigFileException;
import com.cytetor.drm.common.DRMDeviceNotRegisteredException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMInvalidUserException;
import com.cytetor.drm.common.DRMMediaNotYetActiveException;
import com.cytetor.drm.common.DRMMediaRightsExpiredException;
import com.cytetor.drm.common.DRMNoRightsForCellException;
import com.cytetor.drm.common.DRMNoRightsForHDMIException;
import com.cytetor.drm.common.DRMNoRightsForJailbrokenException;
import com.cytetor.drm.common.DRMNoRightsForOutOfHomeException;
import com.cytetor.drm.common.DRMNoRightsForPhoneException;
import com.cytetor.drm.common.DRMNoRightsForSTBException;
import com.cytetor.drm.common.DRMNoRightsForTabletException;
import com.cytetor.drm.common.DRMNoRightsForWifiException;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The device's DRM agent: it keeps the device registration, takes the media rights the ACC server
 * sends, checks them before each play, and hands out the media keys.
 * <p>
 * Rights arrive as a DRM message (see DrmMessenger) sealed for this client and device key. Its
 * payload is a status, the field separator and a rights response document:
 * "ok;&lt;rights_response&gt;...". The status "blocked_device", "blocked_user", "invalid_user" or
 * "frozen" refuses the rights with the matching exception. Each media rights entry is keyed by
 * content id; its content key is the base64 media key, its key index the key sequence it belongs
 * to, its codec name the stream cipher (AES128, RC4, HC128, XORSimple), its start and end time
 * (ms, 0 or less for no bound) the window it may play in, and its play limit how often it may
 * play. The custom field "restrictions" lists, separated by commas, where it may not play: cell,
 * wifi, phone, tablet, stb, hdmi, jailbroken, out_of_home. Rights for downloads and offline play
 * (stream type success) are kept sealed in the DRM folder so they can be checked again offline.
 */
public final class DrmAgent {
    private static final String VERSION = "4.2.1.0";
    /** how far the clock may go back (ms) before the agent treats it as moved back */
    private static final long CLOCK_TOLERANCE_MS = 5L * 60L * 1000L;
    private static final String RESTRICTIONS = "restrictions";
    private static final String MANIFEST_SIGNATURE = "#EXT-X-CYTETOR-SIGNATURE:";

    public final IMCConf config;
    public String deviceKey;
    public String deviceModel;
    public String clientId;
    public final HashCalculator hashCalculator = new HashCalculator();
    public RegistrationRecord registration;
    public boolean keysLoaded;
    /** the rights of every media acquired in this session, or null before the first */
    public RightsResponse state;
    /** the media the session is for */
    public String currentContentId;
    /** the playback licences of the session, or null when the server sent none */
    public LicenseResponse licenseStore;

    private final DeviceDrmEngine device = new DeviceDrmEngine();
    /** key sequence to media key, for rotating keys */
    private final Hashtable contentKeys = new Hashtable();
    private String playingContentId;
    private StreamCipher streamCipher;
    private boolean active;
    private long tokenTime = -1L;

    public DrmAgent(Context context, IMCConf config) {
        this.config = config;
        device.setTag(context);
        deviceKey = PlatformLoader.getDeviceId();
        deviceModel = Build.MODEL;
        clientId = deviceKey;
        if (config.deviceId == null) {
            config.deviceId = deviceKey;
        }
    }

    /** the DRM version this agent speaks, sent in the IMC header */
    public static String getVersion() {
        return VERSION;
    }

    private String userFile(String prefix, String name) {
        String id = config.ownerId + "|" + config.userToken + (name == null ? "" : "|" + name);
        byte[] bytes = id.getBytes();
        return PlatformLoader.getStorageDir() + prefix + AnalyticsRecorder.bytesToHex(PlatformLoader.readBytes(bytes, 0, bytes.length));
    }

    /** whether a device key file has been loaded into the message tables */
    public boolean hasDeviceKeys() {
        return keysLoaded;
    }

    public boolean isBlocked() {
        return registration != null && registration.blocked;
    }

    /**
     * Keeps the registration, with its time in a second file that getRegistrationTime reads; null
     * removes both.
     */
    public void storeRegistration(RegistrationRecord record) throws DRMConfigFileException {
        String recordFile = userFile("reg_", null);
        String stampFile = userFile("stamp_", null);
        if (record == null) {
            new File(recordFile).delete();
            new File(stampFile).delete();
            return;
        }
        try {
            PlatformLoader.writeFile(recordFile, record.serialize());
            PlatformLoader.writeFile(stampFile, "" + record.registrationTime);
        } catch (IOException e) {
            throw new DRMConfigFileException("cannot store the registration: " + e.getMessage());
        }
    }

    /**
     * The stored registration, or null when there is none or it cannot be read. The device model
     * of a stored registration becomes the agent's.
     */
    public RegistrationRecord loadRegistration() {
        try {
            String stored = PlatformLoader.readFileText(userFile("reg_", null));
            if (stored == null || stored.trim().length() == 0) {
                return null;
            }
            RegistrationRecord record = RegistrationRecord.parse(stored.trim());
            deviceModel = record.deviceModel;
            return record;
        } catch (IOException | DRMInvalidMediaRightsException e) {
            return null;
        }
    }

    /** the stored time of the registration, or null without a registration */
    public String getRegistrationTime() {
        if (registration == null) {
            return null;
        }
        try {
            return PlatformLoader.readFileText(userFile("stamp_", null));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fails when the clock is earlier than the last time the registration saw it; otherwise that
     * time moves to now.
     */
    public void checkClock() throws DRMClockMovedBackException {
        RegistrationRecord record = registration;
        if (record == null) {
            return;
        }
        long now = PlatformLoader.currentTimeMillis();
        if (now + CLOCK_TOLERANCE_MS < record.lastCheckTime) {
            throw new DRMClockMovedBackException("the clock moved back from " + record.lastCheckTime + " to " + now);
        }
        if (now > record.lastCheckTime) {
            record.lastCheckTime = now;
            try {
                storeRegistration(record);
            } catch (DRMConfigFileException e) {
                CytetorLog.error("DrmAgent", e.getMessage());
            }
        }
    }

    /**
     * Takes the DRM token a server answer carries in its DRM header ("token:timestamp"): later
     * requests send it. A token older than the one held is ignored.
     */
    public synchronized void updateToken(String header) {
        try {
            DrmTokenParser parsed = new DrmTokenParser(header);
            if (parsed.timestamp >= tokenTime) {
                tokenTime = parsed.timestamp;
                AMP.drmHeader = parsed.token;
            }
        } catch (DRMInvalidMessageException e) {
            CytetorLog.error("DrmAgent", "ignoring invalid DRM token header");
        }
    }

    /**
     * Gets the agent ready for a session: the stored registration is read and the display
     * outputs are watched.
     */
    public void prepare() {
        if (registration == null) {
            registration = loadRegistration();
        }
        device.watchOutputs();
    }

    /**
     * Opens the sealed rights message token for contentId and takes its rights; rights of a
     * download or offline play (streamType success) are also stored for later offline checks.
     * state is passed on to the message check: stopped skips the device id check (a key fetch),
     * any other state requires the message to name this device.
     */
    public void acquireRights(String contentId, String token, ResultCode streamType, FlagValue flag, ConnectionState state)
            throws DRMInvalidMessageException, DRMInvalidUserException, DRMBlockedUserException, DRMBlockedDeviceException,
            DRMInvalidMediaRightsException, DRMConfigFileException, DRMClockMovedBackException, DRMAccountFrozenException {
        checkClock();
        takeRights(openRights(token, state));
        if (streamType == ResultCode.success) {
            try {
                PlatformLoader.writeFile(userFile("rights_", contentId), token);
            } catch (IOException e) {
                throw new DRMConfigFileException("cannot store the rights of " + contentId + ": " + e.getMessage());
            }
        }
        CytetorLog.debug("DrmAgent", "rights acquired for " + contentId + " flag " + flag);
    }

    private RightsResponse openRights(String token, ConnectionState state)
            throws DRMInvalidMessageException, DRMInvalidUserException, DRMBlockedUserException, DRMBlockedDeviceException,
            DRMInvalidMediaRightsException, DRMAccountFrozenException, DRMConfigFileException {
        if (token == null || token.trim().length() == 0) {
            throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
        }
        String payload;
        DrmMessenger messenger = hashCalculator.messenger;
        synchronized (messenger) {
            messenger.decodeMessage(token.trim(), clientId, deviceKey, deviceKey, null, config.ownerId, state);
            if (!messenger.valid) {
                throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
            }
            payload = messenger.signature;
        }
        int separator = payload.indexOf(Constants.FIELD_SEPARATOR);
        String status = separator < 0 ? payload : payload.substring(0, separator);
        if (status.equals("blocked_device")) {
            if (registration != null) {
                registration.blocked = true;
                storeRegistration(registration);
            }
            throw new DRMBlockedDeviceException(Constants.BLOCKED_DEVICE_MESSAGE);
        }
        if (status.equals("blocked_user")) {
            throw new DRMBlockedUserException("the user is blocked");
        }
        if (status.equals("invalid_user")) {
            throw new DRMInvalidUserException("the user is not known");
        }
        if (status.equals("frozen")) {
            throw new DRMAccountFrozenException("the account is frozen");
        }
        if (!status.equals("ok") || separator < 0) {
            throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
        }
        RightsResponse rights;
        try {
            rights = new RightsResponse(payload.substring(separator + Constants.FIELD_SEPARATOR.length()));
        } catch (DRMDeviceNotRegisteredException e) {
            // the server no longer knows this device: the next init registers it again
            storeRegistration(null);
            registration = null;
            throw new DRMInvalidMediaRightsException(e.getMessage());
        }
        if (!rights.deviceId.equals(deviceKey)) {
            throw new DRMInvalidMediaRightsException("rights for another device");
        }
        return rights;
    }

    private synchronized void takeRights(RightsResponse rights) {
        for (Enumeration keys = rights.entries.keys(); keys.hasMoreElements();) {
            MediaRights entry = (MediaRights) rights.entries.get(keys.nextElement());
            byte[] key = keyOf(entry);
            if (key != null) {
                contentKeys.put(Integer.toString(entry.keyIndex), key);
            }
        }
        if (state == null) {
            state = rights;
        } else {
            state.entries.putAll(rights.entries);
        }
    }

    private static byte[] keyOf(MediaRights entry) {
        String key = keyTextOf(entry);
        return key == null ? null : Base64Util.decode(key.getBytes());
    }

    private static String keyTextOf(MediaRights entry) {
        if (entry == null || entry.contentKey == null) {
            return null;
        }
        String key = AdsController.extractElement(entry.contentKey, Constants.TAG_CONTENT_KEY, false);
        return (key == null || key.trim().length() == 0) ? null : key.trim();
    }

    private synchronized MediaRights rightsFor(String contentId) {
        return state == null || contentId == null ? null : (MediaRights) state.entries.get(contentId);
    }

    /**
     * Checks the rights of contentId for playing now, here.
     */
    public void checkRights(String contentId, ResultCode streamType, FlagValue flag)
            throws DRMInvalidMediaRightsException, DRMMediaRightsExpiredException, DRMMediaNotYetActiveException,
            DRMNoRightsForCellException, DRMNoRightsForWifiException, DRMNoRightsForPhoneException,
            DRMNoRightsForTabletException, DRMNoRightsForSTBException, DRMNoRightsForHDMIException,
            DRMNoRightsForJailbrokenException, DRMNoRightsForOutOfHomeException {
        MediaRights entry = rightsFor(contentId);
        if (entry == null) {
            throw new DRMInvalidMediaRightsException("no media rights for " + contentId);
        }
        long now = PlatformLoader.currentTimeMillis();
        if (entry.startTime > 0L && now < entry.startTime) {
            throw new DRMMediaNotYetActiveException(contentId + " plays from " + entry.startTime);
        }
        if (entry.endTime > 0L && now > entry.endTime) {
            throw new DRMMediaRightsExpiredException(contentId + " played until " + entry.endTime);
        }
        if (entry.playLimit > 0 && entry.playCount >= entry.playLimit) {
            throw new DRMMediaRightsExpiredException(contentId + " has been played " + entry.playCount + " times");
        }
        String restrictions = entry.customFields == null ? null : (String) entry.customFields.get(RESTRICTIONS);
        if (restrictions == null) {
            return;
        }
        String denied = "," + restrictions.replace(" ", "").toLowerCase() + ",";
        boolean tablet = device.isTablet();
        boolean stb = device.isSetTopBox();
        if (denied.contains(",jailbroken,") && device.isRooted()) {
            throw new DRMNoRightsForJailbrokenException(contentId);
        }
        if (denied.contains(",hdmi,") && device.secondaryDisplay) {
            throw new DRMNoRightsForHDMIException(contentId);
        }
        if (denied.contains(",stb,") && stb) {
            throw new DRMNoRightsForSTBException(contentId);
        }
        if (denied.contains(",tablet,") && tablet && !stb) {
            throw new DRMNoRightsForTabletException(contentId);
        }
        if (denied.contains(",phone,") && !tablet && !stb) {
            throw new DRMNoRightsForPhoneException(contentId);
        }
        if (denied.contains(",cell,") && device.isOnCell()) {
            throw new DRMNoRightsForCellException(contentId);
        }
        if (denied.contains(",wifi,") && device.isOnWifi()) {
            throw new DRMNoRightsForWifiException(contentId);
        }
        if (denied.contains(",out_of_home,") && !device.isOnWifi()) {
            throw new DRMNoRightsForOutOfHomeException(contentId);
        }
    }

    /**
     * Checks the rights of mid before it plays, and makes it the media whose data decryptData
     * decrypts. Rights not acquired in this session are taken from the stored rights of a download
     * (streamType success).
     */
    public void acquireMediaRights(String mid, ResultCode streamType, FlagValue flag)
            throws DRMMediaRightsExpiredException, DRMNoRightsForCellException, DRMNoRightsForHDMIException,
            DRMNoRightsForJailbrokenException, DRMNoRightsForOutOfHomeException, DRMNoRightsForPhoneException,
            DRMNoRightsForTabletException, DRMNoRightsForWifiException, DRMMediaNotYetActiveException,
            DRMInvalidMessageException, DRMInvalidMediaRightsException, DRMConfigFileException,
            DRMClockMovedBackException, DRMNoRightsForSTBException {
        checkClock();
        if (rightsFor(mid) == null && streamType == ResultCode.success) {
            String stored;
            try {
                stored = PlatformLoader.readFileText(userFile("rights_", mid));
            } catch (IOException e) {
                throw new DRMConfigFileException("cannot read the rights of " + mid + ": " + e.getMessage());
            }
            if (stored != null) {
                try {
                    takeRights(openRights(stored, ConnectionState.idle));
                } catch (DRMInvalidUserException | DRMBlockedUserException | DRMBlockedDeviceException
                        | DRMAccountFrozenException e) {
                    throw new DRMInvalidMediaRightsException(e.getMessage());
                }
            }
        }
        checkRights(mid, streamType, flag);
        synchronized (this) {
            if (!mid.equals(playingContentId)) {
                streamCipher = null;
            }
            playingContentId = mid;
            active = true;
        }
        device.watchOutputs();
    }

    /**
     * Verifies the signature of a playlist of mediaId. A signed playlist carries the line
     * "#EXT-X-CYTETOR-SIGNATURE:" followed by the signature (see DeviceDrmEngine.getStringFor) of
     * its other lines, joined by "\n", and the media's content key. A playlist without that line
     * is valid only for media without a content key.
     */
    public boolean isManifestValid(String mediaId, ResultCode streamType, String content) {
        if (content == null) {
            return false;
        }
        String key = keyTextOf(rightsFor(mediaId));
        String signature = null;
        StringBuilder signed = new StringBuilder();
        String[] lines = content.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(MANIFEST_SIGNATURE)) {
                signature = lines[i].substring(MANIFEST_SIGNATURE.length()).trim();
            } else {
                if (signed.length() != 0) {
                    signed.append('\n');
                }
                signed.append(lines[i]);
            }
        }
        if (signature == null) {
            return key == null;
        }
        return key != null && signature.equalsIgnoreCase(PlatformLoader.getStringValue(signed + key));
    }

    /** the media key of key sequence seq, or null when it has not been acquired */
    public synchronized byte[] getContentKey(String seq) {
        return (byte[]) contentKeys.get(seq);
    }

    /** the media key of mediaId, or null for media without one (clear media) */
    public byte[] getKeyForMedia(String mediaId, ResultCode streamType) {
        return keyOf(rightsFor(mediaId));
    }

    /**
     * Decrypts length bytes of data in place with the stream cipher and key of the playing media;
     * seq is the segment number the cipher counts from. Returns the length of the clear data:
     * length itself for clear media, 0 when the data cannot be decrypted.
     */
    public synchronized int decryptData(byte[] data, int offset, int length, int outOffset, int seq, String quality) {
        MediaRights entry = rightsFor(playingContentId != null ? playingContentId : currentContentId);
        String key = keyTextOf(entry);
        if (key == null || entry.codecName == null) {
            return length;
        }
        if (!active) {
            CytetorLog.error("DrmAgent", "decrypt while the agent is suspended");
            return 0;
        }
        try {
            if (streamCipher == null) {
                streamCipher = new StreamCipher(entry.codecName, key, entry.keyLength > 16 ? entry.keyLength : 16);
            }
            return streamCipher.processBytes(data, offset, length, outOffset, seq);
        } catch (DRMInvalidMessageException e) {
            CytetorLog.error("DrmAgent", e.getMessage() + " for quality " + quality);
            return 0;
        }
    }

    /** ends the decryption of the playing media; the next media starts a new stream cipher */
    public synchronized void closeSession() {
        streamCipher = null;
        playingContentId = null;
    }

    /**
     * Pauses the session: nothing is decrypted until acquireMediaRights runs again. The clock mark
     * of the registration is stored, so a clock set back during the pause is caught.
     */
    public synchronized void suspend() throws DRMConfigFileException {
        active = false;
        RegistrationRecord record = registration;
        if (record != null) {
            record.lastCheckTime = Math.max(record.lastCheckTime, PlatformLoader.currentTimeMillis());
            storeRegistration(record);
        }
    }

    /**
     * Ends the session: the decryption state and the rotating keys are dropped and the display
     * outputs are no longer watched.
     */
    public void deactivate() {
        synchronized (this) {
            active = false;
            streamCipher = null;
            playingContentId = null;
            contentKeys.clear();
        }
        device.stopWatchingOutputs();
    }
}
