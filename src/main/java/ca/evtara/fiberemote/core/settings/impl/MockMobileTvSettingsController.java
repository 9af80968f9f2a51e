/*
 * Simulates the mobile TV data-plan settings screen entirely from local fields and timers. It
 * exposes the subscription flag, a fixed monthly price, the terms text, usage figures and a
 * data-plan button to the UI as observables. Pressing the button opens a confirmation dialog whose
 * confirm action moves the simulated package into a pending state. setMobileTvPackageState then
 * updates the observables, the button, the page placeholder and a temporary activity indicator.
 * MobileTvPackageSubscriptionHelper recomputes the usage figures from the seconds used, a fixed
 * allotment and the billing end date, and each usage getter maps one field out of that single
 * package-info observable.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaAttributedStringImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageState;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.EmptyPagePlaceholderImpl;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MockMobileTvSettingsController extends BaseControllerImpl implements MobileTvSettingsController
{
    /**
     * Starts as false and is only ever set to true, when the state becomes ACTIVE. It also decides
     * whether the confirmation dialog offers the "Increment time used" button.
     */
    private final SCRATCHObservableImpl<Boolean> hasMobileTvPackageSubscription = new SCRATCHObservableImpl<>(true, false);
    /**
     * Fixed price built once from the constant 800 given to the formatter, followed by the
     * localized per-month suffix marked as superscript; no code here changes it afterwards.
     */
    private final SCRATCHObservableImpl<MetaAttributedString> dataPlanPricePerMonth = new SCRATCHObservableImpl<>(true,
            new MetaAttributedStringImpl(CadCurrencyFormatter.attributedStringFormatPriceWithCents(800L))
                    .addRange(CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV_PRICE_PER_MONTH.get(), MetaAttributedString.SUPERSCRIPT)
            );
    /**
     * Terms text formatted once from the localized mask with the arguments 5 and the
     * dollar-formatted 300; the same 300 is also passed to the helper in
     * updateMobileTvPackageInfo.
     */
    private final SCRATCHObservableImpl<String> termsAndConditionsMarkdown = new SCRATCHObservableImpl<>(true,
        CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV_TERMS_AND_CONDITIONS_MASK.getFormatted(5, CadCurrencyFormatter.formatPriceDollarsOnly(300L)));
    /**
     * Has no value until the package first becomes ACTIVE, so package-info updates made before
     * then pass along whatever getLastResult reports without a date having been set.
     */
    private final SCRATCHObservableImpl<Date> billingCycleEndDate = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<Date> lastUsageDataSnapshotTime = new SCRATCHObservableImpl<>(true);
    /**
     * Single source for every usage getter below; it emits only when updateMobileTvPackageInfo
     * runs, either after a non-null state change or after an increment of time used.
     */
    private final SCRATCHObservableImpl<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo> mobileTvPackageInfo = new SCRATCHObservableImpl<>(true);
    private final MetaButtonImpl dataPlanButton = new MetaButtonImpl();

    /**
     * Five hours, i.e. 18000 seconds, compared against timeUsedInSeconds by the helper.
     */
    private final long timeAllotmentInSeconds = TimeUnit.HOURS.toSeconds(5L);
    /**
     * Grows in steps of 1800 seconds from the test button and is never reset here; ten presses
     * reach 18000, the whole allotment.
     */
    private long timeUsedInSeconds = 0;
    private final MetaUserInterfaceService metaUserInterfaceService;
    private final SCRATCHTimer.Factory timerFactory;
    private final DateProvider dateProvider;
    private final SCRATCHClock clock;
    private final MobileTvPackageSubscriptionHelper mobileTvPackageSubscriptionHelper;

    /**
     * Every service comes from EnvironmentFactory.currentEnvironment at construction time, so that
     * environment must be set up before this controller is created. The final call puts the
     * controller in its "no package" starting state: button enabled and labelled Add, no
     * placeholder, snapshot time set to now.
     */
    public MockMobileTvSettingsController()
    {
        metaUserInterfaceService = EnvironmentFactory.currentEnvironment.provideMetaUserInterfaceService();
        timerFactory = EnvironmentFactory.currentEnvironment.provideTimerFactory();
        dateProvider = EnvironmentFactory.currentEnvironment.provideDateProvider();
        clock = EnvironmentFactory.currentEnvironment.provideClock();
        mobileTvPackageSubscriptionHelper = new MobileTvPackageSubscriptionHelper(EnvironmentFactory.currentEnvironment.provideDateFormatterService(), dateProvider);

        setMobileTvPackageState((MobileTvPackageState) null);
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV.get();
    }

    /**
     * A null state means no package. Non-null states adjust the button, the placeholder and the
     * indicator, then recompute the package info. Any other state value only reaches that
     * recompute. Every call refreshes the snapshot time and rebuilds the button.
     */
    private void setMobileTvPackageState(final MobileTvPackageState mobileTvPackageState)
    {
        if (mobileTvPackageState == null)
        {
            dataPlanButton.setIsEnabled(true);
            setPagePlaceholder(null);
        }
        else
        {
            switch (mobileTvPackageState)
            {
                case ACTIVE:
                    // The cycle ends 30 days after the start of the current day: any time on a
                    // given day yields the start of the day 30 days later.
                    billingCycleEndDate.notifyEventIfChanged(DateUtils.addDays(DateUtils.dateAtStartOfDay(dateProvider.now()), 30L));
                    hasMobileTvPackageSubscription.notifyEventIfChanged(true);
                    dataPlanButton.setIsEnabled(true);
                    setPagePlaceholder(null);
                    // The three states show the indicator for 3, 1 and 2 seconds respectively,
                    // mimicking server round trips of different lengths.
                    simulateNetworkLatency(3);
                    break;
                case UNSUBSCRIBE_PENDING:
                    // In both pending states the button is disabled; only a later ACTIVE or null
                    // state enables it again.
                    dataPlanButton.setIsEnabled(false);
                    setPagePlaceholder(null);
                    simulateNetworkLatency(1);
                    break;
                case PURCHASE_PENDING:
                    dataPlanButton.setIsEnabled(false);
                    // Shows a full-page placeholder whose Try again button completes the simulated
                    // purchase.
                    setPagePlaceholder(buildPurchasePendingEmptyPagePlaceholder());
                    simulateNetworkLatency(2);
                    break;
                default:
                    break;
            }
            // Runs after the switch so that an end date just set in the ACTIVE case is already
            // used in the new info.
            updateMobileTvPackageInfo();
        }
        lastUsageDataSnapshotTime.notifyEventIfChanged(dateProvider.now());
        // Must run after the state change, because the button callback captures this state to
        // choose between add and remove wording and targets.
        updateDataPlanButton(mobileTvPackageState);
    }

    /**
     * The Try again button moves the package to ACTIVE, which is the only transition to ACTIVE in
     * this class.
     */
    private EmptyPagePlaceholderImpl buildPurchasePendingEmptyPagePlaceholder()
    {
        return new EmptyPagePlaceholderImpl.Builder()
                .image(PagePlaceholder.Image.ERROR)
                .title(CoreLocalizedStrings.MOBILE_TV_PACKAGE_PENDING_TITLE.get())
                .description(CoreLocalizedStrings.MOBILE_TV_PACKAGE_PENDING_DESCRIPTION.get())
                .button(new MetaButtonImpl()
                        .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                        .setText(CoreLocalizedStrings.MOBILE_TV_PACKAGE_TRY_AGAIN_BUTTON_TITLE.get())
                        .setExecuteCallback(new Executable.Callback<MetaButton>()
                        {
                            @Override
                            public void onExecute(MetaButton sender)
                            {
                                setMobileTvPackageState(MobileTvPackageState.ACTIVE);
                            }
                        }))
                .build();
    }

    private void updateMobileTvPackageInfo()
    {
        // The helper derives percentage, overage flag and display strings from used and allotted
        // seconds, the constant 300 and the current end date; an unchanged result emits no event.
        this.mobileTvPackageInfo.notifyEventIfChanged(mobileTvPackageSubscriptionHelper.getMobileTvPackageInfo(this.timeUsedInSeconds, this.timeAllotmentInSeconds, 300L, this.billingCycleEndDate.getLastResult()));
    }

    /**
     * Each call creates its own one-shot timer. The indicator is a single flag, so whichever
     * pending timer fires first clears it, even if a longer delay is still running.
     */
    private void simulateNetworkLatency(final int delayInSeconds)
    {
        setShouldShowActivityIndicator(true);
        final SCRATCHTimer timer = timerFactory.createNew();
        timer.schedule(new SCRATCHTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                setShouldShowActivityIndicator(false);
            }
        }, TimeUnit.SECONDS.toMillis(delayInSeconds));
    }

    /**
     * The same button instance is restyled in place, so UI code that holds it sees the new label
     * and callback without fetching it again. With no package it offers Add; otherwise Remove.
     */
    private void updateDataPlanButton(final MobileTvPackageState mobileTvPackageState)
    {
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        dataPlanButton.setButtonStyle(MetaButton.ButtonStyle.DEFAULT);
        dataPlanButton.setText((mobileTvPackageState != null ? CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_BUTTON_LABEL : CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_BUTTON_LABEL).get());
        dataPlanButton.setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                // A new dialog is built on every press, so its wording always reflects the state
                // captured when the button was last updated.
                final MetaConfirmationDialogWithCustomState confirmationDialog = new MetaConfirmationDialogWithCustomState();
                final CustomState state = confirmationDialog.newCustomState()
                        .setTitle((mobileTvPackageState != null ? CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_TITLE : CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_TITLE).get())
                        .setMessage((mobileTvPackageState != null ? CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_MESSAGE : CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_MESSAGE).get())
                        .addButton(confirmationDialog.newButton()
                                .setText((mobileTvPackageState != null ? CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_BUTTON_LABEL : CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_BUTTON_LABEL).get())
                                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                                .setExecuteCallback(new Executable.Callback<MetaButton>()
                                {
                                    @Override
                                    public void onExecute(MetaButton sender)
                                    {
                                        // Confirming with a package leads to UNSUBSCRIBE_PENDING;
                                        // confirming without one leads to PURCHASE_PENDING.
                                        setMobileTvPackageState(mobileTvPackageState != null ? MobileTvPackageState.UNSUBSCRIBE_PENDING : MobileTvPackageState.PURCHASE_PENDING);
                                    }
                                }))
                        .addButton(confirmationDialog.newCancelButton());
                // Read at press time, so the test button appears only once the flag has become
                // true.
                if (hasMobileTvPackageSubscription.getLastResult())
                {
                    state.addButton(new MetaButtonImpl()
                            .setText("Increment time used")
                            .setExecuteCallback(new Executable.Callback<MetaButton>()
                            {
                                @Override
                                public void onExecute(MetaButton sender)
                                {
                                    // Each press adds 30 minutes; after three presses 5400 of the
                                    // 18000 allotted seconds are used, and the info is recomputed
                                    // at once.
                                    timeUsedInSeconds = timeUsedInSeconds + TimeUnit.MINUTES.toSeconds(30);
                                    updateMobileTvPackageInfo();
                                }
                            }));
                }
                confirmationDialog.setState(state);
                // The service presents the dialog; the buttons above carry the actions.
                metaUserInterfaceService.askConfirmation(confirmationDialog);
            }
        });
    }

    @Override
    public SCRATCHObservable<Boolean> hasMobileTvPackageSubscription()
    {
        return hasMobileTvPackageSubscription;
    }

    @Override
    public SCRATCHObservable<MetaAttributedString> dataPlanPricePerMonth()
    {
        return dataPlanPricePerMonth;
    }

    @Override
    public SCRATCHObservable<String> termsAndConditionsMarkdown()
    {
        return termsAndConditionsMarkdown;
    }

    /**
     * Like the getters after it, this calls map afresh on each call and yields one field of the
     * latest package info, so it has nothing to report until that info has been computed.
     */
    @Override
    public SCRATCHObservable<Double> progressUsagePercentage()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo, Double>()
        {
            @Override
            public Double apply(final MobileTvPackageSubscriptionHelper.MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.progressUsagePercentage;
            }
        });
    }

    @Override
    public SCRATCHObservable<Boolean> isOverage()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo, Boolean>()
        {
            @Override
            public Boolean apply(final MobileTvPackageSubscriptionHelper.MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.isOverage;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> timeUsed()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(final MobileTvPackageSubscriptionHelper.MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.timeUsed;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> timeLeftOrOverage()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(final MobileTvPackageSubscriptionHelper.MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.timeLeftOrOverage;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> timeLeftOrOverageQualifier()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(final MobileTvPackageSubscriptionHelper.MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.timeLeftOrOverageQualifier;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> billingCycleEndDate()
    {
        // Returns the helper's formatted text for the end date, not the raw Date held in the field
        // of the same name.
        return mobileTvPackageInfo
                .map(new SCRATCHFunction<MobileTvPackageSubscriptionHelper.MobileTvPackageInfo, String>()
                {
                    @Override
                    public String apply(final MobileTvPackageSubscriptionHelper.MobileTvPackageInfo mobileTvPackageInfo)
                    {
                        return mobileTvPackageInfo.billingCycleEndDate;
                    }
                });
    }

    @Override
    public SCRATCHObservable<String> lastUsageDataSnapshotTime()
    {
        // The helper is copied into a local so the anonymous function below captures it directly.
        final MobileTvPackageSubscriptionHelper mobileTvPackageSubscriptionHelper = this.mobileTvPackageSubscriptionHelper;
        // Pairing the snapshot with the per-minute clock tick re-evaluates the text every minute
        // even when the snapshot itself is unchanged. Only the snapshot Date is used; the moment
        // only triggers the update.
        return new SCRATCHObservableCombinePair<>(lastUsageDataSnapshotTime, clock.tickByMinute())
                .map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Date, SCRATCHMoment>, String>()
                {
                    @Override
                    public String apply(final SCRATCHObservableCombinePair.PairValue<Date, SCRATCHMoment> lastUsageDataSnapshotTime_moment)
                    {
                        return mobileTvPackageSubscriptionHelper.getLastUsageDataSnapshotTime(lastUsageDataSnapshotTime_moment.first());
                    }
                });
    }

    @Override
    public MetaButton getDataPlanButton()
    {
        // Always the same instance; updateDataPlanButton mutates it in place after each state
        // change.
        return dataPlanButton;
    }
}
