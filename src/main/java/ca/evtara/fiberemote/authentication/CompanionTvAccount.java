/*
 * Holds one TV account as converted from the SDK, with equality and hashing based only on address
 * and id, which is what the service uses to detect account changes. Feature authorization combines
 * a feature flag, the PVR flag and guest status.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.preferences.FonseFeature;

import java.util.ArrayList;
import java.util.List;

public class CompanionTvAccount implements TvAccount {

    private List<AuthenticationWarningCode> warnings;
    private List<AuthenticationMethod> authenticationMethods;
    private String address;
    private String tvAccountId;
    private NetworkType network;
    private boolean isPvrAvailable;


    public CompanionTvAccount(String id, String address, List<AuthenticationWarningCode> warnings,
                              List<AuthenticationMethod> authenticationMethods, NetworkType network, boolean isPvrAvailable) {
        // Null lists are replaced by empty ones, so the getters and isGuest never see null;
        // non-null lists are kept as given.
        if (authenticationMethods != null) {
            this.authenticationMethods = authenticationMethods;
        } else {
            this.authenticationMethods = new ArrayList<>();
        }
        this.network = network;
        if (warnings != null) {
            this.warnings = warnings;
        } else {
            this.warnings = new ArrayList<>();
        }
        this.address = address;
        this.tvAccountId = id;
        this.isPvrAvailable = isPvrAvailable;
    }

    /**
     * Only address and id take part, each allowed to be null on both sides. Two accounts with the
     * same id but different addresses are unequal, while warnings, methods, network and the PVR
     * flag are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (!(o instanceof CompanionTvAccount)) {
            result = false;
        } else {
            CompanionTvAccount that = (CompanionTvAccount) o;
            if (address != null ? !address.equals(that.address) : that.address != null) {
                result = false;
            } else {
                result = tvAccountId != null ? tvAccountId.equals(that.tvAccountId) : that.tvAccountId == null;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal accounts share a hash.
        int result = 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (tvAccountId != null ? tvAccountId.hashCode() : 0);
        return result;
    }

    @Override
    public String getId() {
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

    @Override
    public NetworkType getNetwork() {
        return network;
    }

    @Override
    public boolean isGuest() {
        return getAuthenticationMethods().contains(AuthenticationMethod.GUEST_ACCESS);
    }

    @Override
    public boolean isFeatureAuthorized(Features feature) {
        // When NO_PVR_DETECTION is activated and the feature is RECORDINGS or PVR_STORAGE, the
        // answer is isPvrAvailable alone, even for a guest. Otherwise a non-guest gets every
        // feature and a guest only those where isGuestHasAccess is true. For example, with the
        // flag off, a guest asking for RECORDINGS gets RECORDINGS.isGuestHasAccess().
        return FonseFeature.NO_PVR_DETECTION.isActivated() && (feature == Features.RECORDINGS || feature == Features.PVR_STORAGE)
                ? isPvrAvailable : !isGuest() || feature.isGuestHasAccess();
    }

    @Override
    public String toString() {
        return "CompanionTvAccount{" +
                "warnings=" + warnings +
                ", address='" + address + '\'' +
                ", tvAccountId='" + tvAccountId + '\'' +
                ", authenticationMethods=" + authenticationMethods +
                ", network=" + network +
                '}';
    }
}
