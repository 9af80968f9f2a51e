/*
 * Copies values from the master TV account of a session configuration into the inherited map under
 * fixed names. Listeners are notified once, after all six entries are written.
 */
package ca.evtara.fiberemote.core.preferences;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;

import com.dralanor.scratch.core.http.SCRATCHURIEncoder;
import com.dralanor.scratch.core.http.SCRATCHUriComponent;

public class SessionAwareApplicationPreferenceStoreLayer extends InMemoryApplicationPreferenceStoreLayer {
    public SessionAwareApplicationPreferenceStoreLayer(String name) {
        super(name);
    }

    public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
        buildSessionConfigurationTokenMap(sessionConfiguration);
    }

    private void buildSessionConfigurationTokenMap(SessionConfiguration sessionConfiguration) {
        // "organization" and "tvService" both receive the TV service key. Because the map is a
        // ConcurrentHashMap, any getter returning null makes put throw before listeners are
        // notified.
        values.put("organization", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
        values.put("subscriptionToken", sessionConfiguration.getMasterTvAccount().getSubscriptionsToken());
        // Only the channel map is encoded as a URI path segment before storing; the other values
        // go in as returned.
        values.put("channelMap", SCRATCHURIEncoder.encode(sessionConfiguration.getMasterTvAccount().getChannelMap(), SCRATCHUriComponent.PATH_SEGMENT));
        values.put("tvService", sessionConfiguration.getMasterTvAccount().getTvService().getKey());
        values.put("vodProviderMap", sessionConfiguration.getMasterTvAccount().getVodProviderMap());
        values.put("tvAccount", sessionConfiguration.getMasterTvAccount().getTvAccountId());

        notifyListenersValueChanged();
    }
}
