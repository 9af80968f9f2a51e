package com.evtara.cts.iptv.companion.sdk.stb.listener;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingResult;

/**
 * Outcome of STBManager.pairSTB. nameStbAndDevice comes first, once the code is accepted; the
 * pairing goes on when the app calls PairingResult.completePairRequest, and ends with success or
 * failure.
 */
public interface PairStbCallback {

    void nameStbAndDevice(PairingResult pairingResult);

    void success(PairedSTB pairedSTB);

    void failure(PairingFailureReason reason);
}
