/*
 * Builds merged TV accounts from a flat list of TV accounts.
 */
package ca.evtara.fiberemote.core.authentication;

import java.util.List;

public interface MergedTvAccountsFactory {
    public List<MergedTvAccount> createMergedTvAccounts(List<TvAccount> tvAccounts);

}
