/*
 * Checked exception the connectivity monitor throws for network types it does not map.
 */
package com.evtara.cts.iptv.companion.sdk.network;

public class UnsupportedNetworkType extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedNetworkType() {
	}

	public UnsupportedNetworkType(String message) {
		super(message);
	}
}
