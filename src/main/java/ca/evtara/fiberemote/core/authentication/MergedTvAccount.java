/*
 * Serializable grouping of TV accounts: one master account, the accounts merged with it, and a
 * feature check for the group.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.Feature;

import java.io.Serializable;
import java.util.List;

public interface MergedTvAccount extends Serializable {

    public TvAccount getMasterTvAccount();

    public List<TvAccount> getMergedTvAccounts();

    public boolean isFeatureEnabled(Feature feature);
}
