/*
 * Immutable holder for the result of a successful authentication: the TV accounts, the cToken with
 * its expiry date, and any warnings. Values are stored as given and returned without copying.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.TvAccount;

import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.List;

public class AuthenticationSessionImpl implements AuthenticationSession {

    private final List<TvAccount> tvAccounts;
    private final String cToken;
    private final Date cTokenExpiryDate;
    private final List<AuthenticationWarningCode> warnings;

    public AuthenticationSessionImpl(List<TvAccount> tvAccounts, String cToken, Date cTokenExpiryDate, List<AuthenticationWarningCode> warnings) {
        // Only the expiry date goes through Validate.notNull; the account list, token and warnings
        // are stored without checks.
        Validate.notNull(cTokenExpiryDate);

        this.tvAccounts = tvAccounts;
        this.cToken = cToken;
        this.cTokenExpiryDate = cTokenExpiryDate;
        this.warnings = warnings;
    }

    @Override
    public String getSessionId() {
        // FixME: return a good session id!
        return null;
    }

    @Override
    public List<TvAccount> getTvAccounts() {
        // Returns the caller's list instance, so changes made to it elsewhere show up here.
        return tvAccounts;
    }

    @Override
    public String getCToken() {
        return cToken;
    }

    @Override
    public Date getCTokenExpiryDate() {
        return cTokenExpiryDate;
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings() {
        return warnings;
    }
}
