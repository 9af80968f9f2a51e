/*
 * Pairing failure reasons, each with a fixed numeric code, plus a mapping from pairing error codes
 * to them.
 */
package com.evtara.cts.iptv.companion.sdk.stb;

import com.evtara.cts.iptv.companion.sdk.stb.pairing.CompanionPairError;

public enum PairingFailureReason {
	CODE_NOT_FOUND(10006),
	UNABLE_TO_COMMUNICATE_WITH_STB(10007),
	UNKNOWN(10008),
	SEND_REQUEST_TO_WS_ERROR(10009),
	CODE_NOT_ASSOCIATED_FOR_IP(10010);

	public final int code;

	private PairingFailureReason(int code) {
		this.code = code;
	}

	/**
	 * Only the not-associated and not-found errors map directly; every other code becomes UNKNOWN.
	 * This overloads the enum's built-in valueOf(String).
	 */
	public static PairingFailureReason valueOf(CompanionPairError.Code code) {

		PairingFailureReason reason;

		switch (code) {

		case PAIRING_CODE_NOT_ASSOCIATED:
			reason = CODE_NOT_ASSOCIATED_FOR_IP;
			break;

		case PAIRING_CODE_NOT_FOUND:
			reason = CODE_NOT_FOUND;
			break;

		default:
			reason = UNKNOWN;
			break;
		}
		return reason;
	}

}
