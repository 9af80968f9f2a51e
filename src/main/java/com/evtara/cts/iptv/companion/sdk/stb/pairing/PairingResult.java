/*
 * Declares getters and setters for a device name and an STB name, plus completePairRequest, whose
 * effect implementations define.
 */
package com.evtara.cts.iptv.companion.sdk.stb.pairing;

/**
 * Métodos para realizar pairing remoto.
 */
public interface PairingResult {

    public String getDeviceName();

    public void setDeviceName(String deviceName);

    public String getStbName();

    public void setStbName(String stbName);

    void completePairRequest();
}
