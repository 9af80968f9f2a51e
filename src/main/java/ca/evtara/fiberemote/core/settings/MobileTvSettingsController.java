/*
 * Exposes the mobile TV data-plan screen as a set of observables, mostly preformatted strings,
 * covering package subscription, usage and overage, billing-cycle timing, price and terms text,
 * plus one button for the data plan.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MobileTvSettingsController extends BaseController
{
    SCRATCHObservable<Boolean> hasMobileTvPackageSubscription();

    SCRATCHObservable<Double> progressUsagePercentage();

    SCRATCHObservable<String> timeLeftOrOverage();

    SCRATCHObservable<String> timeLeftOrOverageQualifier();

    SCRATCHObservable<String> timeUsed();

    SCRATCHObservable<String> billingCycleEndDate();

    SCRATCHObservable<String> lastUsageDataSnapshotTime();

    MetaButton getDataPlanButton();

    SCRATCHObservable<Boolean> isOverage();

    SCRATCHObservable<MetaAttributedString> dataPlanPricePerMonth();

    SCRATCHObservable<String> termsAndConditionsMarkdown();
}
