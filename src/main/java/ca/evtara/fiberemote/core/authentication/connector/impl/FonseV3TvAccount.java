/*
 * Adapts an authnz session TV account into the app's TV account model. The constructor hands the
 * account's EPG and VOD subscription data to BaseTvAccount. It then copies the identity fields and
 * converts warnings, authentication methods and the display address into app types once, so the
 * getters only return stored values. The network stays in its raw session form and is translated
 * on each getNetwork call. Feature checks walk the injected FeaturesAvailability from the most
 * specific source down to the most general one.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.authentication.TvServiceLogo;
import ca.evtara.fiberemote.core.authentication.connector.FeaturesAvailability;
import ca.evtara.fiberemote.core.authentication.impl.BaseTvAccount;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccountAddress;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;
import java.util.List;

class FonseV3TvAccount extends BaseTvAccount {

    /**
     * Queried only by isFeatureEnabledForCurrentAccount; equals and hashCode ignore it.
     */
    private final FeaturesAvailability featuresAvailability;
    /**
     * The raw session account is kept only for toString; equality and hashing leave it out.
     */
    private final AuthnzSessionTvAccount authnzAccount;
    private final String tvAccountId;
    private final AuthnzSessionTvAccount.Network network;
    private final boolean isGuest;
    private final TvService tvService;
    private final List<AuthenticationWarningCode> warningCodes;
    private final List<AuthenticationMethod> authenticationMethods;
    private final String address;

    public FonseV3TvAccount(ApplicationPreferences applicationPreferences, AuthnzSessionTvAccount account, FeaturesAvailability fonseV3FeaturesAvailability) {
        // A null channel map falls back to the fixed name "MAP_TORONTO"; the VOD values and call
        // signs are passed through as the account gives them.
        super(account.getEpgSubscriptions().getChannelMap() != null ? account.getEpgSubscriptions().getChannelMap() : "MAP_TORONTO",
                account.getVodSubscriptions().getVodProviderMap(),
                account.getVodSubscriptions().getSubscriptionToken(),
                account.getVodSubscriptions().getProviders(),
                account.getEpgSubscriptions().getCallSigns());

        this.featuresAvailability = fonseV3FeaturesAvailability;
        this.authnzAccount = account;

        this.tvAccountId = account.getTvAccountId();
        this.network = account.getNetwork();
        this.isGuest = account.isGuest();
        this.tvService = account.getTvService();
        // The three derived values below are computed once here, so later changes to the session
        // account are not reflected in this object.
        this.warningCodes = getWarningsFromAccount(account);
        this.authenticationMethods = getAuthenticationMethodsFromAccount(account);
        this.address = getAddressFromAuthnzAccount(account);
        // Runs last because it is given the tvService and network fields, which must already be
        // assigned; the preferences it receives are not stored on this object.
        DTHFeatureInHomeAvailabilityHelper.setWifiInHomeForDthUser(applicationPreferences, tvService, network);
    }

    /**
     * Builds the display address in one of three ways: mobile TV uses a localized label, a present
     * service address joins its lines, and a missing address falls back to the account id. For
     * example, "12 Main St" plus "Apt 3" gives "12 Main St Apt 3", while a lone address2 "Apt 3"
     * gives "Apt 3" with no leading space.
     */
    private String getAddressFromAuthnzAccount(AuthnzSessionTvAccount account) {
        boolean isMobileTv = account.getTvService() == TvService.MOBILETV;
        String address = "";

        if (isMobileTv) {
            address = CoreLocalizedStrings.MOBILE_TV_USER_ADDRESS_FIELD.get();
        } else {
            AuthnzSessionTvAccountAddress serviceAddress = account.getAddress();
            
            if (serviceAddress != null) {
                
                if (!SCRATCHStringUtils.isNullOrEmpty(serviceAddress.getAddress1())) {
                    address += serviceAddress.getAddress1();
                }
    
                if (!SCRATCHStringUtils.isNullOrEmpty(serviceAddress.getAddress2())) {
                    // The space is added only when address1 produced text, so a missing first line
                    // leaves no separator.
                    if (address.length() > 0) {
                        address += " ";
                    }
    
                    address += serviceAddress.getAddress2();
                }
                
            } else {
                // When an address object exists but both lines are null or empty, the result stays
                // the empty string; only a null address uses the account id.
                address = account.getTvAccountId();
            }
        }
        
        return address;
        
    }

    /**
     * A guest account gets GUEST_ACCESS first, followed by the mapped methods in the account's own
     * order. Duplicates in the source list are kept.
     */
    private ArrayList<AuthenticationMethod> getAuthenticationMethodsFromAccount(AuthnzSessionTvAccount account) {
        ArrayList<AuthenticationMethod> authenticationMethods = new ArrayList<AuthenticationMethod>();

        if (account.isGuest()) {
            authenticationMethods.add(AuthenticationMethod.GUEST_ACCESS);
        }

        for (AuthnzSessionTvAccount.AuthenticationMethod method : account.getAuthenticationMethods()) {
            switch (method) {
                case PAIR:
                    authenticationMethods.add(AuthenticationMethod.PAIR);
                    break;
                case WIFI:
                    authenticationMethods.add(AuthenticationMethod.WIFI);
                    break;
                case SSO:
                    authenticationMethods.add(AuthenticationMethod.SSO);
                    break;
                case MOBILE:
                    authenticationMethods.add(AuthenticationMethod.MOBILE);
                    break;
                // The session's BUP value is renamed to BELL_USER_PROFILE in the app enum.
                case BUP:
                    authenticationMethods.add(AuthenticationMethod.BELL_USER_PROFILE);
                    break;
                // Any session method not listed above is dropped rather than mapped.
                default:
                    break;
            }
        }

        return authenticationMethods;
    }

    /**
     * Translates session warnings into app warning codes, keeping the source order. A warning with
     * no case below leaves code null and is skipped.
     */
    private ArrayList<AuthenticationWarningCode> getWarningsFromAccount(AuthnzSessionTvAccount account) {
        ArrayList<AuthenticationWarningCode> authenticationWarningCodes = new ArrayList<AuthenticationWarningCode>();

        for (AuthnzSessionTvAccount.Warning warning : account.getWarnings()) {
            AuthenticationWarningCode code = null;
            switch (warning) {
                case PROFILE_BACKEND_INTERACTION_ERROR:
                    // Profile backend errors are reported as a wrong BUP username/password
                    code = AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD;
                    break;
                case UNSUPPORTED_TV_ACCOUNT_FOR_CLIENT:
                    code = AuthenticationWarningCode.UNSUPPORTED_TV_ACCOUNT_FOR_CLIENT;
                    break;
                case MDS_AUTH_SSO_BACKEND_INTERACTION_ERROR:
                    code = AuthenticationWarningCode.MDS_AUTH_SSO_BACKEND_INTERACTION_ERROR;
                    break;
                case MDS_AUTH_APP_SERVICES_BACKEND_INTERACTION_ERROR:
                    code = AuthenticationWarningCode.MDS_AUTH_APP_SERVICES_BACKEND_INTERACTION_ERROR;
                    break;
                default:
                    break;
            }

            if (code != null) {
                authenticationWarningCodes.add(code);
            }
        }

        return authenticationWarningCodes;
    }

    /**
     * Returns the list built in the constructor itself, not a copy, so a caller's changes to it
     * alter this account.
     */
    @Override
    public List<AuthenticationWarningCode> getWarnings() {
        return warningCodes;
    }

    @Override
    public String getTvAccountId() {
        return tvAccountId;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public List<AuthenticationMethod> getAuthenticationMethods() {
        return authenticationMethods;
    }

    /**
     * Translates the stored raw network on every call. Both mobile kinds collapse to MOBILE, and
     * any value without a case becomes UNKNOWN.
     */
    @Override
    public NetworkType getNetwork() {
        NetworkType type;
        switch (network) {
            case UNKNOWN:
                type = NetworkType.UNKNOWN;
                break;
            case WIFI_IN_HOME:
                type = NetworkType.IN_HOME_WIFI;
                break;
            case WIFI_OUT_OF_HOME:
                type = NetworkType.OUT_OF_HOME_WIFI;
                break;
            case MOBILE_BELL:
                type = NetworkType.MOBILE;
                break;
            case MOBILE_OTHER:
                type = NetworkType.MOBILE;
                break;
            default:
                type = NetworkType.UNKNOWN;
                break;
        }
        
        return type;
    }

    @Override
    public boolean isGuest() {
        return isGuest;
    }

    @Override
    public TvService getTvService() {
        return tvService;
    }

    @Override
    public TvServiceLogo getLogo() {
    	return tvService.getTvServiceLogo();
    }

    /**
     * Returns the first non-null answer, tried in this order: the TV account, the TV service, the
     * configuration, then isServiceEnabled. For example, if the account gives null and the service
     * gives false, the result is false even when the configuration says true.
     */
    @Override
    protected Boolean isFeatureEnabledForCurrentAccount(Feature feature) {
        Boolean featureAvailableForTvAccount = featuresAvailability.isFeatureAvailableForTvAccount(feature);
        if( featureAvailableForTvAccount == null ) {
            Boolean featureAvailableForTvService = featuresAvailability.isFeatureAvailableForTvService(feature);
            if(featureAvailableForTvService != null ) {
                featureAvailableForTvAccount = featureAvailableForTvService;
            } else {
                Boolean featureVisibleFromConfiguration = featuresAvailability.isFeatureAvailableFromConfiguration(feature);
                if(featureVisibleFromConfiguration != null) {
                    featureAvailableForTvAccount = featureVisibleFromConfiguration;
                } else {
                    featureAvailableForTvAccount = featuresAvailability.isServiceEnabled(feature);
                }
            }
        }
        
        return featureAvailableForTvAccount;
    }

    @Override
    public String toString() {
        return "FonseV3TvAccount{" +
                "warningCodes=" + warningCodes +
                ", authenticationMethods=" + authenticationMethods +
                ", address='" + address + '\'' +
                ", tvAccountId='" + tvAccountId + '\'' +
                ", network=" + network +
                ", isGuest=" + isGuest +
                ", tvService=" + tvService +
                ", authnzAccount=" + authnzAccount +
                ", featuresAvailability=" + featuresAvailability +
                '}';
    }

    /**
     * Builds on the base class check, then compares the converted fields and the raw network.
     * isGuest, the raw account and the features source are left out, so two accounts differing
     * only there are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof FonseV3TvAccount)) return false;
        if (!super.equals(o)) return false;

        FonseV3TvAccount that = (FonseV3TvAccount) o;

        if (warningCodes != null ? !warningCodes.equals(that.warningCodes) : that.warningCodes != null)
            return false;
        if (authenticationMethods != null ? !authenticationMethods.equals(that.authenticationMethods) : that.authenticationMethods != null)
            return false;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (tvAccountId != null ? !tvAccountId.equals(that.tvAccountId) : that.tvAccountId != null)
            return false;
        if (network != that.network) return false;
        return tvService == that.tvService;

    }

    /**
     * Hashes exactly the fields that equals compares, in the same order, which keeps equal objects
     * on equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (warningCodes != null ? warningCodes.hashCode() : 0);
        result = 31 * result + (authenticationMethods != null ? authenticationMethods.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (tvAccountId != null ? tvAccountId.hashCode() : 0);
        result = 31 * result + (network != null ? network.hashCode() : 0);
        result = 31 * result + (tvService != null ? tvService.hashCode() : 0);
        return result;
    }
}
