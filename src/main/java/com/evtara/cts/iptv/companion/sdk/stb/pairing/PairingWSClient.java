/*
 * Pairing web-service contract: rename a device, turn a code into a CompanionPair, and set base
 * URL and service type.
 */
package com.evtara.cts.iptv.companion.sdk.stb.pairing;

public interface PairingWSClient {

    public void renameStb(String friendlyName, String deviceId, String accountId, String mdsToken);

    public CompanionPair completePair(String tempaccesskey);

    public void setPairingWsUrl(String pairingWsUrl);

    public void setServiceType(String serviceType);
}
