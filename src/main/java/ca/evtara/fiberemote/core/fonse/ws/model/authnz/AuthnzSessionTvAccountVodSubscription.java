/*
 * Read-only view of a VOD subscription: its provider list, subscription token and provider map
 * string.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.io.Serializable;
import java.util.List;

public interface AuthnzSessionTvAccountVodSubscription extends Serializable {

    List<String> getProviders();

    String getSubscriptionToken();

    String getVodProviderMap();
}
