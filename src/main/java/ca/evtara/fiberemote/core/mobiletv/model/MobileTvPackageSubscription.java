/*
 * Read-only view of a package subscription's usage, allotment, billing date, state and overage
 * rate.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

import java.io.Serializable;
import java.util.Date;

public interface MobileTvPackageSubscription extends Serializable
{
    long getTimeUsedInSeconds();

    long getTimeAllotmentInSeconds();

    Date getBillingDate();

    MobileTvPackageState getState();

    long getOverageRateInCents();
}
