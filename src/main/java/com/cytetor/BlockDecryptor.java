package com.cytetor;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a DRM data file that is sealed for this device: a 16-byte IV followed by AES-128-CBC
 * (PKCS#7) data, under the MD5 of the given key or, without one, of the device key.
 */
final class BlockDecryptor {
    private BlockDecryptor() {
    }

    /**
     * The clear content of the file, or null when it is missing, unreadable or sealed for
     * another key.
     */
    static byte[] decrypt(String path, String key) {
        String keyText = key != null ? key : PlatformLoader.getDeviceId();
        if (path == null || keyText == null) {
            return null;
        }
        try {
            byte[] sealed = Utils.readFile(new File(path));
            if (sealed == null || sealed.length < 32) {
                return null;
            }
            byte[] keyBytes = keyText.getBytes("UTF-8");
            byte[] aesKey = PlatformLoader.readBytes(keyBytes, 0, keyBytes.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(sealed, 0, 16));
            return cipher.doFinal(sealed, 16, sealed.length - 16);
        } catch (IOException | GeneralSecurityException e) {
            return null;
        }
    }
}
