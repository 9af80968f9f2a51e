package ca.evtara.fiberemote.core.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import java.util.List;

/**
 * Parameter object to be passed to the ParentalControlService, to retrieve the lock configuration based on an item
 * that's part of the Pvr. eg. A scheduled or recorded recording, from which we can retrieve the rating and the
 * program ID.
 */
public class ParentalControlUnlockParametersFromPvr implements ParentalControlUnlockParameters {

    /**
     * Getters read this item on each call rather than copying its values.
     */
    private BaseSinglePvrItem itemToValidate;

    public ParentalControlUnlockParametersFromPvr(BaseSinglePvrItem itemToValidate) {
        this.itemToValidate = itemToValidate;
    }

    @Override
    public String getRatingIdentifier() {
        return this.itemToValidate.getRatingIdentifier();
    }

    @Override
    public List<String> getAdvisoryIdentifiers() {
        // Always null: a PVR item supplies no advisory identifiers, so only the rating and lock
        // identifier feed the lock check.
        return null;
    }

    @Override
    public String getLockIdentifier() {
        // The program ID serves as the lock identifier.
        return this.itemToValidate.getProgramId();
    }
}
