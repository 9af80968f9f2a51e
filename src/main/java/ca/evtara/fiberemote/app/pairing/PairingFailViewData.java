/*
 * Turns a pairing failure reason into a localized title and message. Only
 * CODE_NOT_ASSOCIATED_FOR_IP gets its own texts; every other reason, UNKNOWN included, shows the
 * invalid-code title and the not-found message.
 */
package ca.evtara.fiberemote.app.pairing;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;

import java.io.Serializable;

public class PairingFailViewData implements Serializable {

    public final PairingFailureReason reason;
    public final String title;
    public final String message;

    public PairingFailViewData(PairingFailureReason reason) {
        this.reason = reason;
        switch (reason) {
            case CODE_NOT_ASSOCIATED_FOR_IP:
                title = CoreLocalizedStrings.PAIRING_CODE_NOT_ASSOCIATED_FOR_IP_TITLE.get();
                message = CoreLocalizedStrings.PAIRING_CODE_NOT_ASSOCIATED_FOR_IP_MESSAGE.get();
                break;
            default:
                title = CoreLocalizedStrings.APP_PAIRING_CODE_INVALID.get();
                message = CoreLocalizedStrings.PAIRING_CODE_NOT_FOUND_MESSAGE.get();
                break;
        }
    }
}
