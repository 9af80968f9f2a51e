package com.evtara.cts.iptv.companion.sdk.stb.pairing;

/**
 * Handle on a pairing started by STBManager.pairSTB.
 */
public interface PairRequest {
}
