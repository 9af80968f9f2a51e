/*
 * Drives the mobile TV settings page by turning the account's TV account list and a fetched
 * package subscription into observables for usage, billing and terms text, plus one shared data
 * plan button. doAttach builds the has-package flag and the package info mapping, then subscribes
 * to the flag; each flag event cancels any earlier fetch and either starts a new fetch operation
 * or publishes the no-package value. That value, and the timestamp stored beside it, feed every
 * usage and terms observable, while its state decides whether the button is enabled and whether a
 * pending placeholder shows. Pressing the button opens a confirmation dialog whose action starts a
 * subscribe or unsubscribe operation and refreshes the session on success. The usage accessors and
 * hasMobileTvPackageSubscription read fields that are only assigned in doAttach, so they need
 * doAttach to have run first.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService.AuthenticationState;
import ca.evtara.fiberemote.core.authentication.AuthenticationService.TvAccountListInfo;
import ca.evtara.fiberemote.core.authentication.AuthenticationUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaAttributedStringImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCredentialsValidation;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.error.GetMobileTvPackageSubscriptionOperationError;
import ca.evtara.fiberemote.core.mobiletv.error.SubscribeToMobileTvPackageOperationError;
import ca.evtara.fiberemote.core.mobiletv.error.UnsubscribeToMobileTvPackageOperationError;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageState;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionImpl;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.core.settings.impl.MobileTvPackageSubscriptionHelper.MobileTvPackageInfo;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.StringToastImpl;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.EmptyPagePlaceholderImpl;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Date;

import static ca.evtara.fiberemote.core.CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV_PRICE_PER_MONTH;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV_TERMS_AND_CONDITIONS_MASK;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_BUTTON_LABEL;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_BUTTON_LABEL;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_MESSAGE;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_TITLE;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_PENDING_DESCRIPTION;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_PENDING_TITLE;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_BUTTON_LABEL;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_BUTTON_LABEL;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_MESSAGE;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_TITLE;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_TRY_AGAIN_BUTTON_TITLE;
import static ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageState.ACTIVE;

/**
 * Holds the latest subscription and its update time as observables, derives the flag and package
 * info from them on attach, and mutates a single button in place as the flag and subscription
 * state change.
 */
public class MobileTvSettingsControllerImpl extends BaseControllerImpl implements MobileTvSettingsController
{

    // Sentinel used when the account has no mobile TV package
    private static final MobileTvPackageSubscription NO_MOBILE_TV_PACKAGE_SUBSCRIPTION = new MobileTvPackageSubscriptionImpl();
    private final AuthenticationService authenticationService;
    /**
     * Assigned in doAttach, so it is null until the controller is attached.
     */
    private transient SCRATCHObservable<Boolean> hasMobileTvPackageSubscription;
    /**
     * Starts with the no-package value, so mapped observers get a usable non-null subscription
     * before any fetch completes.
     */
    private final SCRATCHObservableImpl<MobileTvPackageSubscription> mobileTvPackageSubscription = new SCRATCHObservableImpl<MobileTvPackageSubscription>(true, NO_MOBILE_TV_PACKAGE_SUBSCRIPTION);
    /**
     * Set to the provider's current date each time a subscription value is published, and paired
     * with minute ticks to build the snapshot time text.
     */
    private final SCRATCHObservableImpl<Date> mobileTvPackageSubscriptionLastUpdate = new SCRATCHObservableImpl<>(true);
    private final MobileTvPackageOperationFactory operationFactory;
    private final ApplicationPreferences applicationPreferences;
    /**
     * Holds the manager of the fetch currently in flight, so the next has-package event can cancel
     * it before starting another.
     */
    private transient SCRATCHSubscriptionManager fetchMobileTvPackageSubscriptionOperationSubscriptionManager;
    private final DateProvider dateProvider;
    private final MetaUserInterfaceService metaUserInterfaceService;
    /**
     * Derived from the subscription observable in doAttach; every usage accessor maps this field,
     * so it must be assigned before they are called.
     */
    private transient SCRATCHObservable<MobileTvPackageInfo> mobileTvPackageInfo;
    /**
     * One button instance whose text, callback, enabled flag and visibility are changed in place,
     * so a view that took it from getDataPlanButton sees every later change.
     */
    private final MetaButtonImpl dataPlanButton = new MetaButtonImpl();
    private final SCRATCHClock clock;
    private final MobileTvPackageSubscriptionHelper mobileTvPackageSubscriptionHelper;
    private final Toaster toaster;
    private final MobilePlatform platform;

    public MobileTvSettingsControllerImpl(MobileTvPackageOperationFactory operationFactory,
                                          ApplicationPreferences applicationPreferences,
                                          MetaUserInterfaceService metaUserInterfaceService,
                                          AuthenticationService authenticationService,
                                          DateFormatter dateFormatter,
                                          Toaster toaster,
                                          DateProvider dateProvider,
                                          SCRATCHClock clock,
                                          MobilePlatform platform)
    {
        super();
        this.operationFactory = operationFactory;
        this.applicationPreferences = applicationPreferences;
        this.metaUserInterfaceService = metaUserInterfaceService;
        this.authenticationService = authenticationService;
        this.toaster = toaster;
        this.dateProvider = dateProvider;
        this.clock = clock;
        this.platform = platform;
        // The date formatter is only handed to the helper and not kept, so all date and time text
        // is produced through the helper.
        this.mobileTvPackageSubscriptionHelper = new MobileTvPackageSubscriptionHelper(dateFormatter, dateProvider);
    }

    /**
     * Uses the standard hourly rate from preferences unless the subscription carries a positive
     * overage rate. For example, a preference of 300 with a subscription rate of 0 gives 300,
     * while a rate of 250 gives 250; a null subscription also gives the preference value.
     */
    private static long getHourlyOveragePriceInCents(MobileTvPackageSubscription mobileTvPackageSubscription, ApplicationPreferences applicationPreferences)
    {
        long hourlyOveragePriceInCents = applicationPreferences.getInt(FonseApplicationPreferenceKeys.MOBILE_TV_STANDARD_HOURLY_OVERAGE_PRICE_IN_CENTS);
        if (mobileTvPackageSubscription != null && mobileTvPackageSubscription.getOverageRateInCents() > 0)
        {
            hourlyOveragePriceInCents = mobileTvPackageSubscription.getOverageRateInCents();
        }
        return hourlyOveragePriceInCents;
    }

    @Override
    public String getTitle()
    {
        return APP_SETTINGS_MOBILE_TV.get();
    }

    /**
     * Order matters: both mapping steps assign the fields that the fetch step reads, and fetch
     * subscribes through hasMobileTvPackageSubscription(), which would return null if the flag
     * were not built first.
     */
    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        mapHasMobileTvPackageSubscription();
        mapMobileTvPackageSubscriptionToMobileTvPackageInfo();
        fetchMobileTvPackageSubscription(subscriptionManager);
    }

    /**
     * The authentication state is paired in but never read; only the TV account list decides the
     * flag, through AuthenticationUtils.hasMobileTvAccount.
     */
    private void mapHasMobileTvPackageSubscription()
    {
        hasMobileTvPackageSubscription = new SCRATCHObservableCombinePair<>(authenticationService.currentAuthenticationState(),
                                                                            authenticationService.currentTvAccountListInfo())
                .map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<AuthenticationService.AuthenticationState, AuthenticationService.TvAccountListInfo>, Boolean>()
                {
                    @Override
                    public Boolean apply(SCRATCHObservableCombinePair.PairValue<AuthenticationState, TvAccountListInfo> pairValue)
                    {
                        return AuthenticationUtils.hasMobileTvAccount(pairValue.second());
                    }
                });
    }

    /**
     * Maps each subscription value to display-ready package info through the helper, using the
     * same overage rule as the terms text so the two always agree on price.
     */
    private void mapMobileTvPackageSubscriptionToMobileTvPackageInfo()
    {
        final ApplicationPreferences applicationPreferences = this.applicationPreferences;
        final MobileTvPackageSubscriptionHelper mobileTvPackageSubscriptionHelper = this.mobileTvPackageSubscriptionHelper;
        mobileTvPackageInfo = mobileTvPackageSubscription.map(new SCRATCHFunction<MobileTvPackageSubscription, MobileTvPackageInfo>()
        {
            @Override
            public MobileTvPackageInfo apply(MobileTvPackageSubscription mobileTvPackageSubscription)
            {
                MobileTvPackageInfo mobileTvPackageInfo;
                // A null subscription yields a default package info; the no-package value is
                // non-null and therefore still goes through the helper with its own field values.
                if (mobileTvPackageSubscription == null)
                {
                    mobileTvPackageInfo = new MobileTvPackageInfo();
                }
                else
                {
                    final long hourlyOveragePriceInCents = getHourlyOveragePriceInCents(mobileTvPackageSubscription, applicationPreferences);
                    mobileTvPackageInfo = mobileTvPackageSubscriptionHelper.getMobileTvPackageInfo(mobileTvPackageSubscription.getTimeUsedInSeconds(),
                            mobileTvPackageSubscription.getTimeAllotmentInSeconds(),
                            hourlyOveragePriceInCents,
                            mobileTvPackageSubscription.getBillingDate());
                }
                return mobileTvPackageInfo;
            }
        });
    }

    /**
     * The activity indicator is switched on here and switched off later, either straight away when
     * there is no package or when the fetch operation finishes.
     */
    private void fetchMobileTvPackageSubscription(SCRATCHSubscriptionManager subscriptionManager)
    {
        setShouldShowActivityIndicator(true);
        // Adding the flag subscription to the attach-time manager ties its lifetime to that
        // manager, along with each per-fetch manager created by the callback.
        subscriptionManager.add(hasMobileTvPackageSubscription().subscribe(new HasMobileTvPackageSubscriptionCallback(subscriptionManager)));
    }

    /**
     * Publishes the new subscription and a fresh timestamp, then sets the button and placeholder
     * from the subscription. The no-package value is detected by identity, not by content. Any
     * other value is dereferenced for its state, so callers must pass a non-null subscription.
     */
    private void updateMobileTvPackageSubscription(MobileTvPackageSubscription mobileTvPackageSubscription)
    {
        this.mobileTvPackageSubscription.notifyEventIfChanged(mobileTvPackageSubscription);
        mobileTvPackageSubscriptionLastUpdate.notifyEventIfChanged(dateProvider.now());
        if (mobileTvPackageSubscription == NO_MOBILE_TV_PACKAGE_SUBSCRIPTION)
        {
            dataPlanButton.setIsEnabled(true);
            setPagePlaceholder(null);
        }
        else
        {
            MobileTvPackageState state;
            // A missing state is treated as ACTIVE, so such a subscription leaves the button
            // enabled and shows no placeholder.
            if (mobileTvPackageSubscription.getState() != null)
            {
                state = mobileTvPackageSubscription.getState();
            }
            else
            {
                state = ACTIVE;
            }
            switch (state)
            {
                // ACTIVE enables the button and clears the placeholder, PURCHASE_PENDING disables
                // it and shows the pending page, and UNSUBSCRIBE_PENDING disables it with no
                // placeholder.
                case ACTIVE:
                {
                    dataPlanButton.setIsEnabled(true);
                    setPagePlaceholder(null);
                    break;
                }
                case PURCHASE_PENDING:
                {
                    dataPlanButton.setIsEnabled(false);
                    setPagePlaceholder(buildPurchasePendingEmptyPagePlaceholder());
                    break;
                }
                case UNSUBSCRIBE_PENDING:
                {
                    dataPlanButton.setIsEnabled(false);
                    setPagePlaceholder(null);
                    break;
                }
            }
        }
    }

    /**
     * Pending page built from the pending strings and the error image, with a try-again button
     * that refreshes the session rather than re-running the fetch directly.
     */
    private EmptyPagePlaceholderImpl buildPurchasePendingEmptyPagePlaceholder()
    {
        return new EmptyPagePlaceholderImpl.Builder()
                .image(PagePlaceholder.Image.ERROR)
                .title(MOBILE_TV_PACKAGE_PENDING_TITLE.get())
                .description(MOBILE_TV_PACKAGE_PENDING_DESCRIPTION.get())
                .button(getRefreshButton())
                .build();
    }

    /**
     * Builds a new button on every call, so each placeholder gets its own instance; executing it
     * only calls refreshSession on the authentication service.
     */
    private MetaButtonImpl getRefreshButton()
    {
        final AuthenticationService authenticationService = this.authenticationService;
        return new MetaButtonImpl()
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setText(MOBILE_TV_PACKAGE_TRY_AGAIN_BUTTON_TITLE.get())
                .setExecuteCallback(new Executable.Callback<MetaButton>()
                {
                    @Override
                    public void onExecute(MetaButton sender)
                    {
                        authenticationService.refreshSession();
                    }
                });
    }

    /**
     * The callback captures the flag at this moment, so the button acts on the latest has-package
     * event only because this runs again on every event. With a package, the label reads remove
     * and the dialog removes; without one, it reads add.
     */
    private void updateDataPlanButtonWithMobileTvPackageActive(boolean hasMobileTvPackage)
    {
        dataPlanButton
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setText(!hasMobileTvPackage ? MOBILE_TV_PACKAGE_ADD_BUTTON_LABEL.get() : MOBILE_TV_PACKAGE_REMOVE_BUTTON_LABEL.get())
                .setExecuteCallback(new AskToSubscribeOrUnsubscribeButtonCallback(hasMobileTvPackage, operationFactory, toaster, authenticationService, metaUserInterfaceService));

        // On Android the button is hidden while a package exists, so only the add path can be
        // reached there; on other platforms its visibility is left unchanged.
        if (platform == MobilePlatform.ANDROID)
        {
            dataPlanButton.setIsVisible(!hasMobileTvPackage);
        }
    }

    @Override
    public SCRATCHObservable<Boolean> hasMobileTvPackageSubscription()
    {
        return hasMobileTvPackageSubscription;
    }

    /**
     * Reads the monthly price preference on each call and wraps the result in a new observable
     * holding one fixed value, so a later preference change needs another call to show up.
     */
    @Override
    public SCRATCHObservable<MetaAttributedString> dataPlanPricePerMonth()
    {
        MetaAttributedString dataPlanPricePerMonth;
        int monthlyPriceInCents = applicationPreferences.getInt(FonseApplicationPreferenceKeys.MOBILE_TV_STANDARD_MONTHLY_PRICE_IN_CENTS);
        // For example, 1500 cents is formatted as a price with cents and followed by the per-month
        // suffix in superscript; zero or a negative value gives an empty attributed string.
        if (monthlyPriceInCents > 0)
        {
            dataPlanPricePerMonth = CadCurrencyFormatter.attributedStringFormatPriceWithCents(monthlyPriceInCents);
            dataPlanPricePerMonth = new MetaAttributedStringImpl(dataPlanPricePerMonth).addRange(APP_SETTINGS_MOBILE_TV_PRICE_PER_MONTH.get(), MetaAttributedString.SUPERSCRIPT);
        }
        else
        {
            dataPlanPricePerMonth = new MetaAttributedStringImpl();
        }
        return new SCRATCHObservableImpl<MetaAttributedString>(true, dataPlanPricePerMonth);
    }

    /**
     * Rebuilt on every subscription change, because the overage price may come from the
     * subscription; Wi-Fi hours always come from preferences.
     */
    @Override
    public SCRATCHObservable<String> termsAndConditionsMarkdown()
    {
        final ApplicationPreferences applicationPreferences = this.applicationPreferences;
        return mobileTvPackageSubscription.map(new SCRATCHFunction<MobileTvPackageSubscription, String>()
        {
            @Override
            public String apply(MobileTvPackageSubscription mobileTvPackageSubscription)
            {
                final int wiFiViewingHours = applicationPreferences.getInt(FonseApplicationPreferenceKeys.MOBILE_TV_STANDARD_WIFI_VIEWING_HOURS);
                long hourlyOveragePriceInCents = getHourlyOveragePriceInCents(mobileTvPackageSubscription, applicationPreferences);
                // The overage price is formatted as dollars only, so any cents part of the hourly
                // rate is not shown in the terms text.
                String hourlyOveragePriceInCentsFormatted = CadCurrencyFormatter.formatPriceDollarsOnly(hourlyOveragePriceInCents);

                return APP_SETTINGS_MOBILE_TV_TERMS_AND_CONDITIONS_MASK.getFormatted(wiFiViewingHours,
                                                                                     hourlyOveragePriceInCentsFormatted);
            }
        });
    }

    /**
     * Like the other usage accessors below, this returns a new mapped observable on every call and
     * projects one field of the package info; it dereferences mobileTvPackageInfo, so it needs
     * doAttach to have run.
     */
    @Override
    public SCRATCHObservable<Double> progressUsagePercentage()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageInfo, Double>()
        {
            @Override
            public Double apply(MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.progressUsagePercentage;
            }
        });
    }

    /**
     * Emits the helper's overage flag, which is recomputed each time the subscription observable
     * publishes.
     */
    @Override
    public SCRATCHObservable<Boolean> isOverage()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageInfo, Boolean>()
        {
            @Override
            public Boolean apply(MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.isOverage;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> timeUsed()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.timeUsed;
            }
        });
    }

    /**
     * The helper supplies both this text and its qualifier, so the two stay consistent for the
     * same package info.
     */
    @Override
    public SCRATCHObservable<String> timeLeftOrOverage()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.timeLeftOrOverage;
            }
        });
    }

    @Override
    public SCRATCHObservable<String> timeLeftOrOverageQualifier()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.timeLeftOrOverageQualifier;
            }
        });
    }

    /**
     * The helper derives this text from the subscription's billing date.
     */
    @Override
    public SCRATCHObservable<String> billingCycleEndDate()
    {
        return mobileTvPackageInfo.map(new SCRATCHFunction<MobileTvPackageInfo, String>()
        {
            @Override
            public String apply(MobileTvPackageInfo mobileTvPackageInfo)
            {
                return mobileTvPackageInfo.billingCycleEndDate;
            }
        });

    }

    /**
     * Pairing the last update date with the minute clock re-emits the text every minute even when
     * no new data arrives; only the date is passed to the helper, and the tick serves just as a
     * trigger.
     */
    @Override
    public SCRATCHObservable<String> lastUsageDataSnapshotTime()
    {
        final MobileTvPackageSubscriptionHelper mobileTvPackageSubscriptionHelper = this.mobileTvPackageSubscriptionHelper;
        SCRATCHObservableCombinePair<Date, SCRATCHMoment> combinePair = new SCRATCHObservableCombinePair<>(mobileTvPackageSubscriptionLastUpdate, clock.tickByMinute());
        return combinePair.map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Date, SCRATCHMoment>, String>()
        {
            @Override
            public String apply(SCRATCHObservableCombinePair.PairValue<Date, SCRATCHMoment> pairValue)
            {
                return mobileTvPackageSubscriptionHelper.getLastUsageDataSnapshotTime(pairValue.first());
            }
        });
    }

    /**
     * Always returns the same field instance, never a copy, so callers see the in-place updates.
     */
    @Override
    public MetaButton getDataPlanButton()
    {
        return dataPlanButton;
    }

    /**
     * Reacts to each has-package event by replacing the per-fetch subscription manager, then
     * fetching or publishing the no-package value, and finally relabelling the data plan button.
     */
    private class HasMobileTvPackageSubscriptionCallback implements SCRATCHObservable.Callback<Boolean>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        HasMobileTvPackageSubscriptionCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean hasMobileTvPackage)
        {
            MobileTvSettingsControllerImpl strongThis = MobileTvSettingsControllerImpl.this;
            if (strongThis != null)
            {
                // A new manager per event is added to the attach manager, and the previous one is
                // cancelled before the reference is replaced. The earlier fetch operation and its
                // finish listener were both added to that earlier manager, so they are torn down
                // together and a stale result cannot overwrite a newer one.
                final SCRATCHSubscriptionManager operationSubscriptionManager = new SCRATCHSubscriptionManager();
                subscriptionManager.add(operationSubscriptionManager);
                SCRATCHCancelableManager.safeCancel(fetchMobileTvPackageSubscriptionOperationSubscriptionManager);
                fetchMobileTvPackageSubscriptionOperationSubscriptionManager = operationSubscriptionManager;

                if (hasMobileTvPackage)
                {
                    // Both the operation and its finish subscription are registered on this
                    // event's manager before start, so cancelling that manager covers the whole
                    // fetch.
                    SCRATCHOperation<MobileTvPackageSubscription> operation = operationFactory.getFetchMobileTvPackageSubscriptionOperation();
                    operationSubscriptionManager.add(operation);
                    operationSubscriptionManager.add(operation.didFinishEvent().subscribe(new FetchMobileTvPackageSubscriptionOperationCallback()));
                    operation.start();
                }
                else
                {
                    // No package: the no-package value is published at once and the indicator is
                    // cleared here, because no operation will finish to clear it.
                    updateMobileTvPackageSubscription(NO_MOBILE_TV_PACKAGE_SUBSCRIPTION);
                    setShouldShowActivityIndicator(false);
                }
                // Runs on both paths, so the button label and callback follow every flag change,
                // including a change from having a package to not having one.
                strongThis.updateDataPlanButtonWithMobileTvPackageActive(hasMobileTvPackage);
            }
        }
    }

    /**
     * Applies a finished fetch: errors take precedence over success, and the indicator is cleared
     * in every case, including a result that is neither.
     */
    private class FetchMobileTvPackageSubscriptionOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<MobileTvPackageSubscription>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<MobileTvPackageSubscription> operationResult)
        {
            MobileTvSettingsControllerImpl strongThis = MobileTvSettingsControllerImpl.this;
            if (strongThis != null)
            {
                if (operationResult.hasErrors())
                {
                    // Only the first error is mapped, through valueOf, to the error enum that
                    // supplies the placeholder's title and description. The subscription value is
                    // not changed on error, so usage text keeps the previous data.
                    GetMobileTvPackageSubscriptionOperationError error = GetMobileTvPackageSubscriptionOperationError.valueOf(operationResult.getErrors().get(0));
                    setPagePlaceholder(buildErrorEmptyPagePlaceholder(error));
                }
                else if (operationResult.isSuccess())
                {
                    updateMobileTvPackageSubscription(operationResult.getSuccessValue());
                }
                setShouldShowActivityIndicator(false);
            }
        }

        /**
         * The error page reuses the refresh button, so retrying goes through a session refresh
         * just like the pending page.
         */
        private PagePlaceholder buildErrorEmptyPagePlaceholder(GetMobileTvPackageSubscriptionOperationError error)
        {
            return new EmptyPagePlaceholderImpl.Builder()
                    .image(PagePlaceholder.Image.ERROR)
                    .title(error.getTitle())
                    .description(error.getDescription())
                    .button(getRefreshButton())
                    .build();
        }
    }

    /**
     * Opens a confirmation dialog for adding or removing the package; the flag and services are
     * captured when the button is relabelled.
     */
    private class AskToSubscribeOrUnsubscribeButtonCallback implements Executable.Callback<MetaButton>
    {
        private final boolean hasMobileTvPackage;
        private final MobileTvPackageOperationFactory operationFactory;
        private final Toaster toaster;
        private final AuthenticationService authenticationService;
        private final MetaUserInterfaceService metaUserInterfaceService;

        AskToSubscribeOrUnsubscribeButtonCallback(boolean hasMobileTvPackage,
                                                  MobileTvPackageOperationFactory operationFactory,
                                                  Toaster toaster,
                                                  AuthenticationService authenticationService,
                                                  MetaUserInterfaceService metaUserInterfaceService)
        {
            this.hasMobileTvPackage = hasMobileTvPackage;
            this.operationFactory = operationFactory;
            this.toaster = toaster;
            this.authenticationService = authenticationService;
            this.metaUserInterfaceService = metaUserInterfaceService;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            // Copied into final locals so that the anonymous account callback and its dialog
            // builders below can use them.
            final boolean hasMobileTvPackage = this.hasMobileTvPackage;
            final MobileTvPackageOperationFactory operationFactory = this.operationFactory;
            final Toaster toaster = this.toaster;
            final AuthenticationService authenticationService = this.authenticationService;
            final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;

            // Reads the active TV account once per press, so each press picks the dialog type from
            // the current account.
            authenticationService.currentActiveTvAccountInfo().subscribeOnce(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
                {
                    MetaConfirmationDialogEx confirmationDialog;
                    // A non-guest master account gets the dialog with credentials validation,
                    // while a guest account gets the plain custom-state dialog.
                    if (!activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().isGuest())
                    {
                        confirmationDialog = askConfirmationWithCredentialsValidation();
                    }
                    else
                    {
                        confirmationDialog = askConfirmation();
                    }
                    metaUserInterfaceService.askConfirmation(confirmationDialog);
                }

                // Credentials dialog in its BUP mode with default options; cancel is added before
                // the action button, and the action button carries the operation callback.
                private MetaConfirmationDialogEx askConfirmationWithCredentialsValidation()
                {
                    final MetaConfirmationDialogWithCredentialsValidation confirmationDialog =
                            new MetaConfirmationDialogWithCredentialsValidation(MetaConfirmationDialogWithCredentialsValidation.Mode.BUP,
                                                                                MetaConfirmationDialogWithCredentialsValidation.DEFAULT_OPTIONS);

                    return confirmationDialog
                            .setTitle(getTitle())
                            .setMessage(getMessage())
                            .addButton(confirmationDialog.newCancelButton())
                            .addButton(confirmationDialog.newButton()
                                               .setText(getButtonText())
                                               .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                                               .setExecuteCallback(new AskToSubscribeOrUnsubscribeConfirmationDialogButtonCallback(hasMobileTvPackage,
                                                                                                                                   operationFactory,
                                                                                                                                   toaster,
                                                                                                                                   authenticationService)));
                }

                // Plain dialog whose state holds the title, message and buttons; here the action
                // button is added before cancel, the reverse of the credentials dialog.
                private MetaConfirmationDialogEx askConfirmation()
                {
                    final MetaConfirmationDialogWithCustomState confirmationDialog = new MetaConfirmationDialogWithCustomState();
                    return confirmationDialog.setState(new CustomState().setTitle(getTitle())
                                                               .setMessage(getMessage())
                                                               .addButton(confirmationDialog.newButton()
                                                                                  .setText(getButtonText())
                                                                                  .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                                                                                  .setExecuteCallback(new AskToSubscribeOrUnsubscribeConfirmationDialogButtonCallback(hasMobileTvPackage,
                                                                                                                                                                      operationFactory,
                                                                                                                                                                      toaster,
                                                                                                                                                                      authenticationService)))
                                                               .addButton(confirmationDialog.newCancelButton()));
                }

                // True selects the remove strings and false the add strings; the message and
                // button label below follow the same rule.
                private String getTitle()
                {
                    return (hasMobileTvPackage ? MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_TITLE : MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_TITLE).get();
                }

                private String getMessage()
                {
                    return (hasMobileTvPackage ? MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_MESSAGE : MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_MESSAGE).get();
                }

                private String getButtonText()
                {
                    return (hasMobileTvPackage ? MOBILE_TV_PACKAGE_REMOVE_SUBSCRIPTION_BUTTON_LABEL : MOBILE_TV_PACKAGE_ADD_SUBSCRIPTION_BUTTON_LABEL).get();
                }
            });
        }
    }

    /**
     * Runs when the dialog's action button is pressed: it shows the indicator and starts the
     * subscribe operation when there is no package, or the unsubscribe operation when there is
     * one.
     */
    private class AskToSubscribeOrUnsubscribeConfirmationDialogButtonCallback implements Executable.Callback<MetaButton>
    {
        private final boolean hasMobileTvPackage;
        private final MobileTvPackageOperationFactory operationFactory;
        private final Toaster toaster;
        private final AuthenticationService authenticationService;

        AskToSubscribeOrUnsubscribeConfirmationDialogButtonCallback(boolean hasMobileTvPackage,
                                                                    MobileTvPackageOperationFactory operationFactory,
                                                                    Toaster toaster,
                                                                    AuthenticationService authenticationService)
        {
            this.hasMobileTvPackage = hasMobileTvPackage;
            this.operationFactory = operationFactory;
            this.toaster = toaster;
            this.authenticationService = authenticationService;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            MobileTvSettingsControllerImpl strongThis = MobileTvSettingsControllerImpl.this;
            if (strongThis != null)
            {
                setShouldShowActivityIndicator(true);
                if (!hasMobileTvPackage)
                {
                    // The finish listener is registered once before start, so it is in place
                    // before the operation can finish. These operations are not added to the fetch
                    // manager, so a new has-package event does not cancel them.
                    SCRATCHOperation<SCRATCHNoContent> operation = operationFactory.getSubscribeToMobileTvPackageOperation();
                    operation.didFinishEvent().subscribeOnce(new SubscribeToMobileTvPackageOperationResultCallback(toaster, authenticationService));
                    operation.start();
                }
                else
                {
                    SCRATCHOperation<SCRATCHNoContent> operation = operationFactory.getUnsubscribeToMobileTvPackageOperation();
                    operation.didFinishEvent().subscribeOnce(new UnsubscribeToMobileTvPackageOperationResultCallback(toaster, authenticationService));
                    operation.start();
                }
            }
        }
    }

    /**
     * Handles the end of a subscribe operation: it clears the indicator, shows the first error's
     * title as a warning toast, and on success refreshes the session.
     */
    private class SubscribeToMobileTvPackageOperationResultCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>
    {
        private final Toaster toaster;
        private final AuthenticationService authenticationService;

        SubscribeToMobileTvPackageOperationResultCallback(Toaster toaster, AuthenticationService authenticationService)
        {
            this.toaster = toaster;
            this.authenticationService = authenticationService;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> operationResult)
        {
            MobileTvSettingsControllerImpl strongThis = MobileTvSettingsControllerImpl.this;
            {
                if (strongThis != null)
                {
                    setShouldShowActivityIndicator(false);
                    if (operationResult.hasErrors())
                    {
                        SubscribeToMobileTvPackageOperationError error = SubscribeToMobileTvPackageOperationError.valueOf(operationResult.getErrors().get(0));
                        toaster.make(new StringToastImpl(error.getTitle().get(),
                                                         Toast.Style.WARNING));
                    }
                    else if (operationResult.isSuccess())
                    {
                        // The local subscription value is not changed here; on success only the
                        // session refresh runs.
                        authenticationService.refreshSession();
                    }
                }
            }
        }
    }

    /**
     * Same handling as the subscribe result, but it maps errors through the unsubscribe error enum
     * so the toast shows unsubscribe-specific titles.
     */
    private class UnsubscribeToMobileTvPackageOperationResultCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>
    {
        private final Toaster toaster;
        private final AuthenticationService authenticationService;

        UnsubscribeToMobileTvPackageOperationResultCallback(Toaster toaster, AuthenticationService authenticationService)
        {
            this.toaster = toaster;
            this.authenticationService = authenticationService;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> operationResult)
        {
            MobileTvSettingsControllerImpl strongThis = MobileTvSettingsControllerImpl.this;
            {
                if (strongThis != null)
                {
                    setShouldShowActivityIndicator(false);
                    if (operationResult.hasErrors())
                    {
                        UnsubscribeToMobileTvPackageOperationError error = UnsubscribeToMobileTvPackageOperationError.valueOf(operationResult.getErrors().get(0));
                        toaster.make(new StringToastImpl(error.getTitle().get(),
                                                         Toast.Style.WARNING));
                    }
                    else if (operationResult.isSuccess())
                    {
                        // As with subscribing, success only refreshes the session and leaves the
                        // local subscription value as it was.
                        authenticationService.refreshSession();
                    }
                }
            }
        }
    }
}
