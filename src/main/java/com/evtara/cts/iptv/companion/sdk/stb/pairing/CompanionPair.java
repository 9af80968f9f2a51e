/*
 * Read-only record of a completed pairing: identifiers for the companion and the device, the
 * pairing key, an auth token and an account id. No constructor or setter is declared, so the
 * fields are filled reflectively, as when PairingWSClientImpl.completePair has Gson map the
 * service's JSON onto this class, or by a subclass through the protected fields.
 */
package com.evtara.cts.iptv.companion.sdk.stb.pairing;

public class CompanionPair {

    /**
     * Gson matches JSON keys to these field names exactly, so renaming a field changes which key
     * it reads.
     */
    protected String companionId;

    protected String pairingKey;

    protected String deviceIpAddress;

    protected String deviceUSN;

    protected String deviceID;

    protected String deviceFriendlyName;

    protected String successPage;

    protected String authnzToken;

    protected String tvAccountId;

    public String getCompanionId() {
        return companionId;
    }

    public String getDeviceIpAddress() {
        return deviceIpAddress;
    }


    public String getDeviceUSN() {
        return deviceUSN;
    }

    public String getPairingKey() {
        return pairingKey;
    }


    public String getSuccessPage() {
        return successPage;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceFriendlyName() {
        return deviceFriendlyName;
    }


    public String getAuthnzToken() {
        return authnzToken;
    }

    public String getTvAccountId() {
        return tvAccountId;
    }


    /**
     * Prints every field, pairingKey and authnzToken included.
     */
    @Override
    public String toString() {
        return "CompanionPair{" +
                "companionId='" + companionId + '\'' +
                ", pairingKey='" + pairingKey + '\'' +
                ", deviceIpAddress='" + deviceIpAddress + '\'' +
                ", deviceUSN='" + deviceUSN + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", deviceFriendlyName='" + deviceFriendlyName + '\'' +
                ", successPage='" + successPage + '\'' +
                ", authnzToken='" + authnzToken + '\'' +
                ", tvAccountId='" + tvAccountId + '\'' +
                '}';
    }
}
