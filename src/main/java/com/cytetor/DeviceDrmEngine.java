package com.cytetor;

import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.cytetor.drm.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Android platform of the DRM layer, which PlatformLoader loads: it digests (MD5) and signs
 * (SHA-256) DRM messages, ciphers them (AES-128-CBC, base64 on the wire), decrypts AES-128 media
 * in place for the AES stream cipher, keeps the DRM files in the app's files folder and tells the
 * rights checks what kind of device and network this is. secondaryDisplay follows the HDMI and
 * secondary display broadcasts once watchOutputs has registered SettingsReceiver.
 */
public class DeviceDrmEngine implements MediaPlayerController {
    private static final String DEVICE_ID_FILE = "device_id";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    /** true while a wired or secondary display is connected */
    public volatile boolean secondaryDisplay;

    private Context context;
    private SettingsReceiver receiver;
    private byte[] mediaKey;
    private byte[] mediaIv;

    public DeviceDrmEngine() {
    }

    @Override
    public void setTag(Object tag) {
        if (tag instanceof Context) {
            Context given = (Context) tag;
            context = given.getApplicationContext() != null ? given.getApplicationContext() : given;
        }
    }

    /**
     * Registers for the display output broadcasts; a second call changes nothing.
     */
    final synchronized void watchOutputs() {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new SettingsReceiver(this);
        IntentFilter filter = new IntentFilter(Constants.ACTION_OUTPUT_STATE);
        filter.addAction(Constants.ACTION_CONNECTION_STATE);
        context.registerReceiver(receiver, filter);
    }

    final synchronized void stopWatchingOutputs() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    private static byte[] digest(String algorithm, byte[] data, int offset, int length) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data, offset, length);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * MD5 of length bytes of data from offset: the 16-byte digest the DRM keys are derived from.
     */
    @Override
    public byte[] decryptBytes(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        }
        return digest("MD5", data, offset, Math.min(length, data.length - offset));
    }

    /**
     * The signature of a DRM message: SHA-256 of its UTF-8 text, in lowercase hex.
     */
    @Override
    public String getStringFor(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        return AnalyticsRecorder.bytesToHex(digest("SHA-256", bytes, 0, bytes.length));
    }

    /**
     * Ciphers a DRM message with AES-128-CBC. Mode 0 takes an 8-byte half key, which is widened
     * to 16 bytes by its MD5; mode 1 takes a 16-byte key. iv is the 16-byte IV. Encoding returns
     * base64 text; decoding takes base64 text and returns the message, or null when it does not
     * decrypt.
     */
    @Override
    public String encryptPayload(int cipherMode, String text, byte[] key, byte[] iv, String direction) {
        if (text == null || key == null) {
            return null;
        }
        byte[] aesKey = (cipherMode == 0 || key.length != 16) ? digest("MD5", key, 0, key.length) : key;
        byte[] aesIv = (iv != null && iv.length == 16) ? iv : new byte[16];
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (Constants.MODE_ENCODE.equals(direction)) {
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
                return new String(Base64Util.encode(cipher.doFinal(text.getBytes("UTF-8"))), "US-ASCII");
            }
            byte[] encrypted = Base64Util.decode(text.getBytes("US-ASCII"));
            if (encrypted == null) {
                return null;
            }
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
            return new String(cipher.doFinal(encrypted), "UTF-8");
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    /** key of the AES media cipher */
    @Override
    public void setBuffer(byte[] key) {
        mediaKey = key;
    }

    /** IV of the AES media cipher */
    @Override
    public void setHeader(byte[] iv) {
        mediaIv = iv;
    }

    /** whether the AES media cipher is there */
    @Override
    public boolean isBuffering() {
        try {
            Cipher.getInstance("AES/CBC/NoPadding");
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Decrypts the whole AES blocks of length bytes in place and drops their PKCS#7 padding.
     * Returns the length of the clear data, or 0 when there is no key or the data does not decrypt.
     */
    @Override
    public int writeBytes(byte[] bytes, int offset, int length) {
        int blocks = length - length % 16;
        if (mediaKey == null || mediaKey.length != 16 || blocks == 0) {
            return 0;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mediaKey, "AES"),
                    new IvParameterSpec(mediaIv != null && mediaIv.length == 16 ? mediaIv : new byte[16]));
            byte[] clear = cipher.doFinal(bytes, offset, blocks);
            int pad = clear[clear.length - 1] & 0xff;
            int clearLength = (pad >= 1 && pad <= 16) ? clear.length - pad : clear.length;
            System.arraycopy(clear, 0, bytes, offset, clearLength);
            return clearLength;
        } catch (GeneralSecurityException e) {
            return 0;
        }
    }

    /** now, in ms: the stamp of registrations and of fresh client ids */
    @Override
    public long getLastUpdate() {
        return System.currentTimeMillis();
    }

    @Override
    public String getAgentName() {
        return "Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** standard for a tablet, basic for a phone */
    @Override
    public Tier getStats() {
        return isTablet() ? Tier.standard : Tier.basic;
    }

    @Override
    public String getStorageDir() {
        File dir = context != null ? new File(context.getFilesDir(), "cytetor")
                : new File(System.getProperty("java.io.tmpdir"), "cytetor");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    @Override
    public boolean hasKeyStore() {
        File dir = new File(getStorageDir());
        return dir.isDirectory() && dir.canWrite();
    }

    @Override
    public boolean isTestDevice() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("robolectric")
                || fingerprint.contains("emulator") || fingerprint.contains("test-keys");
    }

    @Override
    public boolean isOffline() {
        return !isOnWifi() && !isOnCell();
    }

    /**
     * The device key: a random id made on first use and kept in the DRM folder.
     */
    @Override
    public String getProfile() {
        String path = getStorageDir() + DEVICE_ID_FILE;
        try {
            String stored = readText(path);
            if (stored != null && stored.trim().length() != 0) {
                return stored.trim();
            }
            String created = UUID.randomUUID().toString();
            uploadFile(path, created);
            return created;
        } catch (IOException e) {
            return null;
        }
    }

    /** the text of a DRM file, or null when there is none */
    @Override
    public String readText(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** writes a DRM file, replacing what it held */
    @Override
    public void uploadFile(String path, String text) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    final boolean isTablet() {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    final boolean isSetTopBox() {
        if (Utils.isSpecialStbModel() || Utils.isLgMiniBox() || Utils.isAftb() || Utils.isLeopardSoc()) {
            return true;
        }
        UiModeManager uiMode = context == null ? null : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private boolean hasTransport(int transport) {
        ConnectivityManager connectivity = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(transport);
    }

    /** on Wi-Fi or Ethernet: the home network */
    final boolean isOnWifi() {
        return hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    final boolean isOnCell() {
        return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** whether a su binary or app is on the device */
    final boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
