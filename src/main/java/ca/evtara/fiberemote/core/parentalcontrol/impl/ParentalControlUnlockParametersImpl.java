/*
 * Carries the identifiers of a parental control unlock request: a rating identifier, a list of
 * advisory identifiers and a lock identifier. All three are final and set once in the constructor.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.List;

public class ParentalControlUnlockParametersImpl implements ParentalControlUnlockParameters {

    private final String ratingIdentifier;
    private final List<String> advisoryIdentifiers;
    private final String lockIdentifier;

    public ParentalControlUnlockParametersImpl(String ratingIdentifier, List<String> advisoryIdentifiers, String lockIdentifier) {
        this.ratingIdentifier = ratingIdentifier;
        // Unlike the two string identifiers, which are kept as given and may be null, the advisory
        // list is passed through nullSafeList before it is stored.
        this.advisoryIdentifiers = SCRATCHCollectionUtils.nullSafeList(advisoryIdentifiers);
        this.lockIdentifier = lockIdentifier;
    }

    @Override
    public String getRatingIdentifier() {
        return ratingIdentifier;
    }

    @Override
    public List<String> getAdvisoryIdentifiers() {
        return advisoryIdentifiers;
    }

    @Override
    public String getLockIdentifier() {
        return lockIdentifier;
    }
}
