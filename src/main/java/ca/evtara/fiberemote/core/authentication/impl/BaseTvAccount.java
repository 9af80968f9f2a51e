/*
 * Holds a TV account's channel map, VOD provider map, subscriptions token, providers and
 * subscribed call signs, all required to be non-null. Subclasses can override feature flags for
 * their own account through a nullable hook. Equality and hashing use those five fields only.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.TvAccount;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTvAccount implements TvAccount {

    private final String channelMap;
    private final String providersMap;
    private final String subscriptionsToken;
    private final List<String> providers;
    private final List<String> subscribedCallSigns;

    protected BaseTvAccount(String channelMap, String providersMap, String subscriptionsToken, List<String> providers, List<String> callSigns) {
        Validate.notNull(channelMap);
        Validate.notNull(providersMap);
        Validate.notNull(subscriptionsToken);
        Validate.notNull(providers);
        Validate.notNull(callSigns);
        this.channelMap = channelMap;
        this.providersMap = providersMap;
        this.subscriptionsToken = subscriptionsToken;
        this.providers = providers;
        // Call signs are copied and "PVR" is always appended: ["A", "B"] is stored as ["A", "B",
        // "PVR"], and the caller's list is not changed. The providers list is kept as passed.
        List<String> callSignsCopy = new ArrayList<>(callSigns);
        callSignsCopy.add("PVR");
        this.subscribedCallSigns = callSignsCopy;
    }

    /**
     * Return null to defer to the TV service. A non-null value overrides it.
     */
    protected abstract Boolean isFeatureEnabledForCurrentAccount(Feature feature);

    @Override
    public boolean isFeatureEnabled(Feature feature) {
        Boolean featureEnabledForCurrentAccount = isFeatureEnabledForCurrentAccount(feature);
        // Example: an override of false wins even when the TV service offers the feature, and null
        // falls through to getTvService().
        return featureEnabledForCurrentAccount != null ? featureEnabledForCurrentAccount : getTvService().isFeatureAvailable(feature);
    }

    @Override
    public String getChannelMap() {
        return channelMap;
    }

    @Override
    public List<String> getSubscribedCallSigns() {
        return subscribedCallSigns;
    }

    @Override
    public List<String> getProviders() {
        return providers;
    }

    @Override
    public String getVodProviderMap() {
        return providersMap;
    }

    @Override
    public String getSubscriptionsToken() {
        return subscriptionsToken;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o instanceof BaseTvAccount) {
            BaseTvAccount that = (BaseTvAccount) o;
            result = channelMap.equals(that.channelMap) &&
                    providersMap.equals(that.providersMap) &&
                    subscriptionsToken.equals(that.subscriptionsToken) &&
                    providers.equals(that.providers) &&
                    subscribedCallSigns.equals(that.subscribedCallSigns);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the multiply-by-31 pattern, so equal
        // accounts always get equal hash codes.
        int result = channelMap.hashCode();
        result = 31 * result + providersMap.hashCode();
        result = 31 * result + subscriptionsToken.hashCode();
        result = 31 * result + providers.hashCode();
        result = 31 * result + subscribedCallSigns.hashCode();
        return result;
    }
}
