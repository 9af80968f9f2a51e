/*
 * Mutable bean behind the VOD subscription interface, filled through setters by its JSON mapper,
 * with value-based equality over all three properties.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;

public class AuthnzSessionTvAccountVodSubscriptionImpl implements AuthnzSessionTvAccountVodSubscription {

    private List<String> providers;

    private String vodProviderMap;

    private String subscriptionToken;

    
    public List<String> getProviders() {
        return providers;
    }

    public void setProviders(List<String> providers) {
        this.providers = providers;
    }

    
    public String getVodProviderMap() {
        return vodProviderMap;
    }

    public void setVodProviderMap(String vodProviderMap) {
        this.vodProviderMap = vodProviderMap;
    }

    
    public String getSubscriptionToken() {
        return subscriptionToken;
    }

    public void setSubscriptionToken(String subscriptionToken) {
        this.subscriptionToken = subscriptionToken;
    }

    /**
     * Equal when it is the same object, or the same concrete class with equal providers,
     * vodProviderMap and subscriptionToken, where two nulls match. Because getClass is compared,
     * another class implementing the interface is never equal, even with identical values.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                AuthnzSessionTvAccountVodSubscription typed = (AuthnzSessionTvAccountVodSubscription)obj;
                if (getProviders() != null ? !getProviders().equals(typed.getProviders()) : typed.getProviders() != null) {
                    equal = false;
                } else if (getVodProviderMap() != null ? !getVodProviderMap().equals(typed.getVodProviderMap()) : typed.getVodProviderMap() != null) {
                    equal = false;
                } else if (getSubscriptionToken() != null ? !getSubscriptionToken().equals(typed.getSubscriptionToken()) : typed.getSubscriptionToken() != null) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Folds the three properties in equals order with the factor 31, a null counting as 0, so
     * equal objects hash alike. Example: with providers and vodProviderMap null and token "a"
     * (hash 97), the result is 31*(31*0+0)+97 = 97.
     */
    @Override
    public int hashCode() {
        int hashResult = 0;
        hashResult = (getProviders() != null ? getProviders().hashCode() : 0);
        hashResult = 31 * hashResult + (getVodProviderMap() != null ? getVodProviderMap().hashCode() : 0);
        hashResult = 31 * hashResult + (getSubscriptionToken() != null ? getSubscriptionToken().hashCode() : 0);
        return hashResult;
    }

    /**
     * Prints the fields directly rather than through getters, as
     * AuthnzSessionTvAccountVodSubscription{providers=..., vodProviderMap=...,
     * subscriptionToken=...}, with a null shown as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AuthnzSessionTvAccountVodSubscription").append('{');
        sb.append("providers" + '=' + providers);
        sb.append(", ");
        sb.append("vodProviderMap" + '=' + vodProviderMap);
        sb.append(", ");
        sb.append("subscriptionToken" + '=' + subscriptionToken);
        sb.append('}');
        return sb.toString();
    }
}
