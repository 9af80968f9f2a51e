/*
 * Wraps a list of pairing tokens with value equality: two instances are equal when their lists
 * hold the same tokens in the same order.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthnzPairingTokenProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PairingTokensDataImpl implements AuthnzPairingTokenProvider.PairingTokensData {

    private final List<String> pairingTokens;

    public PairingTokensDataImpl(List<String> listOfAuthenticationTokens) {
        // Copies the argument, so later changes to the caller's list are not seen. A null argument
        // makes the ArrayList constructor throw NullPointerException.
        this.pairingTokens = new ArrayList<String>(listOfAuthenticationTokens);
    }

    public PairingTokensDataImpl() {
        // This empty list is immutable, while the list from the other constructor can be modified
        // through tokens(). An instance from either constructor with no tokens still equals the
        // other.
        this.pairingTokens = Collections.emptyList();
    }

    @Override
    public List<String> tokens() {
        return this.pairingTokens;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PairingTokensDataImpl)) return false;

        PairingTokensDataImpl that = (PairingTokensDataImpl) o;

        return !(pairingTokens != null ? !pairingTokens.equals(that.pairingTokens) : that.pairingTokens != null);

    }

    @Override
    public int hashCode() {
        return pairingTokens != null ? pairingTokens.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PairingTokensDataImpl{" +
                "pairingTokens=" + pairingTokens +
                '}';
    }
}
