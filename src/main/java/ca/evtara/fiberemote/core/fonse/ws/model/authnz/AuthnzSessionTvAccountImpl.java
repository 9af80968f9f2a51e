package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.TvService;

import java.util.Map;
import java.util.Set;

/**
 * Mutable holder filled by AuthnzSessionTvAccountMapper. It is a map key (features availability
 * per account) and part of the session's equality, so it has value equality over every field.
 */
public class AuthnzSessionTvAccountImpl implements AuthnzSessionTvAccount {

    private String tvAccountId;

    private TvService tvService;

    private AuthnzSessionTvAccountAddress address;

    private Network network;

    private Set<Warning> warnings;

    private Set<AuthenticationMethod> authenticationMethods;

    private AuthnzSessionTvAccountEpgSubscription epgSubscriptions;

    private AuthnzSessionTvAccountVodSubscription vodSubscriptions;

    private Map<Feature, Boolean> features;

    private Set<UnavailableService> unavailableServices;

    private boolean isGuest;

    @Override
    public String getTvAccountId() {
        return tvAccountId;
    }

    public void setTvAccountId(String tvAccountId) {
        this.tvAccountId = tvAccountId;
    }

    @Override
    public TvService getTvService() {
        return tvService;
    }

    public void setTvService(TvService tvService) {
        this.tvService = tvService;
    }

    @Override
    public AuthnzSessionTvAccountAddress getAddress() {
        return address;
    }

    public void setAddress(AuthnzSessionTvAccountAddress address) {
        this.address = address;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    @Override
    public Set<Warning> getWarnings() {
        return warnings;
    }

    public void setWarnings(Set<Warning> warnings) {
        this.warnings = warnings;
    }

    @Override
    public Set<AuthenticationMethod> getAuthenticationMethods() {
        return authenticationMethods;
    }

    public void setAuthenticationMethods(Set<AuthenticationMethod> authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }

    @Override
    public AuthnzSessionTvAccountEpgSubscription getEpgSubscriptions() {
        return epgSubscriptions;
    }

    public void setEpgSubscriptions(AuthnzSessionTvAccountEpgSubscription epgSubscriptions) {
        this.epgSubscriptions = epgSubscriptions;
    }

    @Override
    public AuthnzSessionTvAccountVodSubscription getVodSubscriptions() {
        return vodSubscriptions;
    }

    public void setVodSubscriptions(AuthnzSessionTvAccountVodSubscription vodSubscriptions) {
        this.vodSubscriptions = vodSubscriptions;
    }

    @Override
    public Map<Feature, Boolean> getFeatures() {
        return features;
    }

    public void setFeatures(Map<Feature, Boolean> features) {
        this.features = features;
    }

    @Override
    public Set<UnavailableService> getUnavailableServices() {
        return unavailableServices;
    }

    public void setUnavailableServices(Set<UnavailableService> unavailableServices) {
        this.unavailableServices = unavailableServices;
    }

    @Override
    public boolean isGuest() {
        return isGuest;
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AuthnzSessionTvAccountImpl typed = (AuthnzSessionTvAccountImpl) obj;
        return (tvAccountId != null ? tvAccountId.equals(typed.tvAccountId) : typed.tvAccountId == null)
                && (tvService != null ? tvService.equals(typed.tvService) : typed.tvService == null)
                && (address != null ? address.equals(typed.address) : typed.address == null)
                && (network != null ? network.equals(typed.network) : typed.network == null)
                && (warnings != null ? warnings.equals(typed.warnings) : typed.warnings == null)
                && (authenticationMethods != null ? authenticationMethods.equals(typed.authenticationMethods) : typed.authenticationMethods == null)
                && (epgSubscriptions != null ? epgSubscriptions.equals(typed.epgSubscriptions) : typed.epgSubscriptions == null)
                && (vodSubscriptions != null ? vodSubscriptions.equals(typed.vodSubscriptions) : typed.vodSubscriptions == null)
                && (features != null ? features.equals(typed.features) : typed.features == null)
                && (unavailableServices != null ? unavailableServices.equals(typed.unavailableServices) : typed.unavailableServices == null)
                && isGuest == typed.isGuest;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (tvAccountId != null ? tvAccountId.hashCode() : 0);
        result = 31 * result + (tvService != null ? tvService.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (network != null ? network.hashCode() : 0);
        result = 31 * result + (warnings != null ? warnings.hashCode() : 0);
        result = 31 * result + (authenticationMethods != null ? authenticationMethods.hashCode() : 0);
        result = 31 * result + (epgSubscriptions != null ? epgSubscriptions.hashCode() : 0);
        result = 31 * result + (vodSubscriptions != null ? vodSubscriptions.hashCode() : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (unavailableServices != null ? unavailableServices.hashCode() : 0);
        result = 31 * result + (isGuest ? 1 : 0);
        return result;
    }
}
