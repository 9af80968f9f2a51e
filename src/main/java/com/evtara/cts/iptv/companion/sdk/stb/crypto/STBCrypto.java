/*
 * Bridges Java callers to a native library that signs and that encodes and decodes session data.
 * Each public wrapper turns the string ID into 16 bytes with convertIDToByteId and
 * hexStringToByteArray, and parses the hex secret the same way. Any parsing failure is wrapped in
 * InvalidEncryptionParametersException before native code runs.
 */
package com.evtara.cts.iptv.companion.sdk.stb.crypto;

import java.net.InetAddress;

public class STBCrypto {
    static {
        // Runs once when the class is initialised, so the library is loaded before any native
        // method below can be called; if it cannot be loaded, class initialisation fails.
        System.loadLibrary("STBCrypto");
    }

    private static native String GenerateSignature(byte[] deviceIDTrim, byte[] nonce, byte[] ipByteArray, int port, int timeout);
    private static native String DecodeData(byte[] deviceIDTrim, byte[] ssn, byte[] challenge) ;
    private static native byte[] EncodeData(byte[] deviceIDTrim, byte[] sessionSecret, String nonce);
    
    public static String generateSignature(String id, String nonce, InetAddress serverIP, int port, int connectionTimeout) throws InvalidEncryptionParametersException {
        byte[] trimID;
        byte[] sessionSecret;

        try {
            // A short ID or odd-length hex throws StringIndexOutOfBoundsException here, which the
            // catch turns into InvalidEncryptionParametersException.
            trimID = hexStringToByteArray(convertIDToByteId(id));
            sessionSecret = hexStringToByteArray(nonce);
        }
        catch (Exception e){
            throw new InvalidEncryptionParametersException(e);
        }

        // getAddress gives 4 bytes for IPv4 and 16 for IPv6; a null serverIP fails here, outside
        // the try, so that failure is not wrapped.
        return GenerateSignature(trimID, sessionSecret, serverIP.getAddress(), port, connectionTimeout);
    }

    public static String decodeData(String id, String ssn, byte[] challenge) throws InvalidEncryptionParametersException {
        byte[] trimID;
        byte[] sessionSecret;

        try {
            trimID = hexStringToByteArray(convertIDToByteId(id));
            sessionSecret = hexStringToByteArray(ssn);
        }
        catch (Exception e){
            throw new InvalidEncryptionParametersException(e);
        }
        return DecodeData(trimID, sessionSecret, challenge);
    }                                          

    public static byte[] encodeData(String id, String ssn, String nonce) throws InvalidEncryptionParametersException {
        byte[] trimID;
        byte[] sessionSecret;

        try {
            trimID = hexStringToByteArray(convertIDToByteId(id));
            sessionSecret = hexStringToByteArray(ssn);
        }
        catch (Exception e){
            throw new InvalidEncryptionParametersException(e);
        }
        // Unlike the other wrappers, the nonce reaches native code as the caller's String, not
        // parsed from hex.
        return EncodeData(trimID, sessionSecret, nonce);
	}

    /**
     * Drops the characters at 8, 13, 18 and 23 and reverses the order of the two-character pairs
     * within the first three groups; input shorter than 36 characters throws. Example:
     * 00112233-4455-6677-8899-aabbccddeeff becomes 33221100554477668899aabbccddeeff.
     */
    public static String convertIDToByteId(String ID) {
        String iD2 ="";
        
        iD2 += ID.charAt(6);
        iD2 += ID.charAt(7);
        iD2 += ID.charAt(4);
        iD2 += ID.charAt(5);
        iD2 += ID.charAt(2);
        iD2 += ID.charAt(3);
        iD2 += ID.charAt(0);
        iD2 += ID.charAt(1);
        iD2 += ID.charAt(11);
        iD2 += ID.charAt(12);
        iD2 += ID.charAt(9);
        iD2 += ID.charAt(10);
        iD2 += ID.charAt(16);
        iD2 += ID.charAt(17);
        iD2 += ID.charAt(14);
        iD2 += ID.charAt(15);
        iD2 += ID.charAt(19);
        iD2 += ID.charAt(20);
        iD2 += ID.charAt(21);
        iD2 += ID.charAt(22);

        iD2 += ID.charAt(24);
        iD2 += ID.charAt(25);
        iD2 += ID.charAt(26);
        iD2 += ID.charAt(27);
        iD2 += ID.charAt(28);
        iD2 += ID.charAt(29);
        iD2 += ID.charAt(30);
        iD2 += ID.charAt(31);
        iD2 += ID.charAt(32);
        iD2 += ID.charAt(33);
        iD2 += ID.charAt(34);
        iD2 += ID.charAt(35);

        return iD2;
    }

    /**
     * Reads two characters per byte, high digit first, so 0aff gives {0x0a, (byte)0xff}; an odd
     * length throws on the last charAt(i+1).
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }
}
