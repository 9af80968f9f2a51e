/*
 * Publishes pairing token data as an observable stream, where each emission wraps a list of token
 * strings.
 */
package ca.evtara.fiberemote.core.authentication;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface AuthnzPairingTokenProvider
{
    interface PairingTokensData
    {
        List<String> tokens();
    }

    SCRATCHObservable<PairingTokensData> pairingTokens();
}
