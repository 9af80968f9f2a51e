/*
 * Drives a two-step sign-in screen: the first step offers automatic (network or mobile) login and
 * a username/password choice, the second holds the username/password form, and a separate link
 * enters preview mode as a guest. The controller owns the widget objects inside two nested step
 * holders; it sets their text, enabled flags and callbacks, and reports progress through three
 * observables: the current step, close requests and external URLs. The constructor configures the
 * widgets once. Each doAttach resets the step and busy state, wires preference and button-enable
 * subscriptions, and, when the feature is active, starts automatic-login discovery against a
 * timeout timer. Button callbacks mark the screen busy, call the authentication service, then
 * watch its state once to decide between closing and showing a problem.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthenticationUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAction;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.core.dynamic.ui.MetaProblemView;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaActionImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaLabelImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaLinkImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaProblemViewImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaSwitchImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaTextFieldImpl;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseFeature;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineTriple;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Widget state is built once in the constructor and reused across attaches; per-attach
 * subscriptions, the discovery timer and the login-attempt subscription manager are recreated by
 * doAttach.
 */
public class LoginControllerImpl extends BaseControllerImpl implements LoginController
{
    /**
     * Holds the first step's title and its two choices; the automatic choice is rewritten as
     * discovery finds an account or gives up.
     */
    private final SelectLoginMethodStepImpl selectLoginMethodStep = new SelectLoginMethodStepImpl();

    /**
     * Holds the username/password form; its text fields and switch feed both combined observables
     * built in the constructor.
     */
    private final BupLoginStepImpl bupLoginStep = new BupLoginStepImpl();

    private final MetaLinkImpl accessInPreviewModeLink = new MetaLinkImpl();

    /**
     * Starts on SELECT_LOGIN_METHOD and is changed only by goToFirstStep and goToBupLoginStep,
     * both through notifyEventIfChanged.
     */
    private final SCRATCHObservableImpl<Step> currentStep =
            new SCRATCHObservableImpl<Step>(true, Step.SELECT_LOGIN_METHOD);

    /**
     * Emitted by closeController; the event carries a callback that may open the
     * unlimited-internet launch screen.
     */
    private final SCRATCHObservableImpl<NotifyAfterCloseEvent> shouldCloseControllerEvent =
            new SCRATCHObservableImpl<NotifyAfterCloseEvent>(false);

    /**
     * Emitted by the register and need-help links with a URL read from application preferences.
     */
    private final SCRATCHObservableImpl<String> shouldNavigateToExternalUrlEvent =
            new SCRATCHObservableImpl<String>(false);

    private final AuthenticationService authenticationService;
    private final SCRATCHTimer.Factory timerFactory;
    private final ApplicationPreferences applicationPreferences;
    private final ControllerFactory controllerFactory;
    private final NavigationService navigationService;
    /**
     * Read with subscribeOnce in two places: to pick the form title and, after closing, to decide
     * on the launch screen.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    /**
     * Non-null only while a discovery countdown is pending;
     * cancelAutomaticLoginDiscoveryExpirationTimer clears it, and
     * AutomaticLoginTvAccountChangedCallback uses that null to tell that the countdown is over.
     */
    private SCRATCHTimer automaticLoginDiscoveryExpirationTimer;

    /**
     * Created anew in each doAttach and added to that attach's manager, so detaching drops it; the
     * log-in button adds one attempt's subscriptions here and the cancel button cancels them all
     * at once.
     */
    private SCRATCHSubscriptionManager loginActionSubscriptionManager;

    /**
     * Combines username text, password text and the keep-me-logged-in flag in that order; the
     * log-in button reads it once and passes the three values to setCredentials in the same order.
     */
    private final SCRATCHObservableCombineTriple<String, String, Boolean> authenticationCredentials;

    private final SCRATCHObservable<Boolean> logInButtonIsEnabled;

    public LoginControllerImpl(AuthenticationService authenticationService,
                               SCRATCHTimer.Factory timerFactory,
                               ApplicationPreferences applicationPreferences,
                               ControllerFactory controllerFactory,
                               NavigationService navigationService,
                               SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        this.authenticationService = authenticationService;
        this.timerFactory = timerFactory;
        this.applicationPreferences = applicationPreferences;
        this.controllerFactory = controllerFactory;
        this.navigationService = navigationService;
        this.sessionConfiguration = sessionConfiguration;

        // The step objects are built by field initializers, which run before this body, so their
        // text and switch observables already exist here.
        this.authenticationCredentials = new SCRATCHObservableCombineTriple<String, String, Boolean>(
                bupLoginStep.usernameText.text(),
                bupLoginStep.passwordText.text(),
                bupLoginStep.keepMeLoggedInSwitch.on());

        // The log-in button follows this value: for example, no activity, username "a" and
        // password "" gives false, and so does any input while a login is in progress.
        this.logInButtonIsEnabled = new SCRATCHObservableCombineTriple<Boolean, String, String>(
                shouldShowActivityIndicator(),
                bupLoginStep.usernameText.text(),
                bupLoginStep.passwordText.text()).map(new SCRATCHFunction<SCRATCHObservableCombineTriple.TripleValue<Boolean, String, String>, Boolean>() {
            @Override
            public Boolean apply(SCRATCHObservableCombineTriple.TripleValue<Boolean, String, String> values) {
                return !values.first()
                        && SCRATCHStringUtils.isNotEmpty(values.second())
                        && SCRATCHStringUtils.isNotEmpty(values.third());
            }
        });

        // Labels, prompts and callbacks are set once here; doAttach only resets the enabled,
        // visible and step state.
        initializeSteps();
    }

    private void initializeSteps()
    {
        initializeSelectLoginMethodStep();
        initializeBupLoginStep();
        initializeAccessInPreviewModeLink();
    }

    private void initializeSelectLoginMethodStep()
    {
        // The automatic action's title, message and callback are left for
        // initializeAutomaticLogin, which resets them on every attach.
        selectLoginMethodStep.titleLabel.setText(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_MESSAGE.get());

        selectLoginMethodStep.automaticLoginAction.setImage(MetaAction.Image.LOGIN_AUTOMATIC);

        selectLoginMethodStep.bupLoginAction
                .setImage(MetaAction.Image.LOGIN_BUP)
                .setTitle(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_MY_BELL_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_MY_BELL_SUBTITLE.get())
                .setExecuteCallback(new BupLoginActionCallback());
    }

    private void initializeBupLoginStep()
    {
        bupLoginStep.titleLabel.setText(CoreLocalizedStrings.LOGIN_CONTROLLER_WELCOME_MESSAGE.get());
        // Only the first session configuration is used: if the Fibe-only warning feature is on
        // then, the form title switches to the warning text, and later configuration changes are
        // ignored.
        sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
            {
                boolean loginScreenDisplayFibeOnlyWarning =
                        sessionConfiguration.isFeatureEnabled(Feature.LOGIN_SCREEN_DISPLAY_FIBE_ONLY_WARNING);
                if (loginScreenDisplayFibeOnlyWarning)
                {
                    bupLoginStep.titleLabel.setText(CoreLocalizedStrings.LOGIN_CONTROLLER_WELCOME_MESSAGE_FIBE_ONLY_WARNING.get());
                }
            }
        });
        // The problem view stays hidden until a failed attempt or credential warnings fill it.
        bupLoginStep.problemView.setIsVisible(false);

        // Pre-fills the username the service already knows; the password field starts empty, so
        // the log-in button starts disabled.
        bupLoginStep.usernameText
                .setText(authenticationService.getUsername())
                .setPrompt(CoreLocalizedStrings.APP_ONBOARDING_LOGIN_USERNAME_PLACEHOLDER.get());

        bupLoginStep.passwordText
                .setPrompt(CoreLocalizedStrings.APP_ONBOARDING_LOGIN_PASSWORD_PLACEHOLDER.get())
                .setIsPassword(true);

        // The switch starts from the stored preference, and initializeKeepMeLoggedIn writes each
        // later value back to it.
        bupLoginStep.keepMeLoggedInSwitch
                .setOn(applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.KEEP_ME_LOGGED_IN))
                .setText(CoreLocalizedStrings.APP_LOGIN_REMEMBER_PASSWORD.get());

        bupLoginStep.cancelButton
                .setButtonStyle(MetaButton.ButtonStyle.NORMAL)
                .setText(CoreLocalizedStrings.APP_ONBOARDING_BUTTON_CANCEL.get())
                .setExecuteCallback(new CancelButtonCallback());

        bupLoginStep.logInButton
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setText(CoreLocalizedStrings.APP_ONBOARDING_BUTTON_LOGIN.get())
                .setExecuteCallback(new LogInButtonCallback());

        bupLoginStep.registerLink
                .setText(CoreLocalizedStrings.APP_ONBOARDING_LOGIN_LINK_REGISTER_TO_MYBELL.get())
                .setExecuteCallback(new RegisterLinkCallback());

        bupLoginStep.needHelpLink
                .setText(CoreLocalizedStrings.APP_ONBOARDING_LOGIN_LINK_NEED_HELP.get())
                .setExecuteCallback(new NeedHelpLinkCallback());
    }

    private void initializeAccessInPreviewModeLink()
    {
        accessInPreviewModeLink
                .setText(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_LINK_PREVIEW_MODE.get())
                .setExecuteCallback(new AccessInPreviewModeLinkCallback()
        );
    }

    @Override
    public SCRATCHObservable<Step> currentStep()
    {
        return currentStep;
    }

    @Override
    public SelectLoginMethodStep getSelectLoginMethodStep()
    {
        return selectLoginMethodStep;
    }

    @Override
    public BupLoginStep getBupLoginStep()
    {
        return bupLoginStep;
    }

    @Override
    public MetaLink getAccessInPreviewModeLink()
    {
        return accessInPreviewModeLink;
    }

    @Override
    public SCRATCHObservable<NotifyAfterCloseEvent> shouldCloseControllerEvent()
    {
        return shouldCloseControllerEvent;
    }

    @Override
    public SCRATCHObservable<String> shouldNavigateToExternalUrlEvent()
    {
        return shouldNavigateToExternalUrlEvent;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The per-attach login manager must exist before the log-in or cancel callbacks run,
        // because both use it without a null check.
        super.doAttach(subscriptionManager);
        this.loginActionSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(loginActionSubscriptionManager);

        // Clears any busy state and returns to the first step, so a controller reattached
        // mid-login starts fresh.
        setActivityInProgress(false);
        goToFirstStep();

        // The preference, button-enable and discovery subscriptions all go to this attach's
        // manager and end with it.
        initializeKeepMeLoggedIn(subscriptionManager);
        initializeLogin(subscriptionManager);
        initializeAutomaticLogin(subscriptionManager);
    }

    /**
     * Disables the first step's choices and the form inputs while busy; the log-in button is not
     * set here but follows the activity indicator through logInButtonIsEnabled, and the cancel
     * button stays usable.
     */
    private void setActivityInProgress(boolean activityInProgress)
    {
        setShouldShowActivityIndicator(activityInProgress);
        selectLoginMethodStep.automaticLoginAction.setIsEnabled(!activityInProgress);
        selectLoginMethodStep.bupLoginAction.setIsEnabled(!activityInProgress);
        bupLoginStep.usernameText.setIsEnabled(!activityInProgress);
        bupLoginStep.passwordText.setIsEnabled(!activityInProgress);
        bupLoginStep.keepMeLoggedInSwitch.setIsEnabled(!activityInProgress);
    }

    /**
     * Hides any earlier problem and re-enables both choices so the first step is usable on return;
     * its callers clear the busy state before calling it.
     */
    private void goToFirstStep()
    {
        bupLoginStep.problemView.setIsVisible(false);
        selectLoginMethodStep.automaticLoginAction.setIsEnabled(true);
        selectLoginMethodStep.bupLoginAction.setIsEnabled(true);
        currentStep.notifyEventIfChanged(Step.SELECT_LOGIN_METHOD);
    }

    /**
     * Disables the first step's choices while the form is shown; goToFirstStep turns them back on.
     */
    private void goToBupLoginStep()
    {
        selectLoginMethodStep.automaticLoginAction.setIsEnabled(false);
        selectLoginMethodStep.bupLoginAction.setIsEnabled(false);
        currentStep.notifyEventIfChanged(Step.BUP_LOGIN);
    }

    private void closeController()
    {
        // The close callback runs when the event's receiver executes it and uses these local
        // copies of the collaborators.
        final SCRATCHObservable<SessionConfiguration> sessionConfiguration = this.sessionConfiguration;
        final NavigationService navigationService = this.navigationService;
        final ApplicationPreferences applicationPreferences = this.applicationPreferences;
        final ControllerFactory controllerFactory = this.controllerFactory;
        shouldCloseControllerEvent.notifyEvent(new NotifyAfterCloseEvent(new Executable.Callback<NotifyAfterCloseEvent>()
        {
            @Override
            public void onExecute(NotifyAfterCloseEvent sender)
            {
                // Only one session configuration is read for the check.
                sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
                    {
                        boolean allowPlaybackIfUserDoesNotHaveUnlimitedInternet =
                                sessionConfiguration.isFeatureEnabled(Feature.ALLOW_PLAYBACK_IF_USER_DOES_NOT_HAVE_UNLIMITED_INTERNET);
                        boolean userHasUnlimitedInternet = sessionConfiguration.isFeatureEnabled(Feature.USER_HAS_UNLIMITED_INTERNET);
                        boolean didShowUnlimitedInternetLaunchScreen = applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DID_SHOW_UNLIMITED_INTERNET_LAUNCH_SCREEN);

                        // The launch screen opens only when playback without unlimited internet is
                        // not allowed, the user lacks unlimited internet, and it was never shown:
                        // for example false, false, false navigates, and any true skips it.
                        if (!allowPlaybackIfUserDoesNotHaveUnlimitedInternet
                                && !userHasUnlimitedInternet
                                && !didShowUnlimitedInternetLaunchScreen)
                        {
                            // The flag is stored before navigating, so later closes skip the
                            // screen even if the navigation does not complete.
                            applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.DID_SHOW_UNLIMITED_INTERNET_LAUNCH_SCREEN, true);
                            navigationService.navigateToSubsection(NavigationSection.SUB_SECTION_CONTROLLER,
                                    controllerFactory.newTvOsUnlimitedInternetLaunchScreenController());
                        }
                    }
                });
            }
        }));
    }

    private void navigateToExternalUrl(String url)
    {
        shouldNavigateToExternalUrlEvent.notifyEvent(url);
    }

    private void initializeKeepMeLoggedIn(SCRATCHSubscriptionManager subscriptionManager)
    {
        final ApplicationPreferences applicationPreferences = this.applicationPreferences;
        // Each value the switch emits is stored, so the preference follows the switch for as long
        // as this attach lasts.
        subscriptionManager.add(bupLoginStep.keepMeLoggedInSwitch.on().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean keepMeLoggedInSwitchOn)
            {
                applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.KEEP_ME_LOGGED_IN, keepMeLoggedInSwitchOn);
            }
        }));
    }

    private void initializeLogin(SCRATCHSubscriptionManager subscriptionManager)
    {
        final MetaButtonImpl logInButton = bupLoginStep.logInButton;
        // Keeps the log-in button's enabled flag matched to the combined busy and non-empty-fields
        // rule.
        subscriptionManager.add(logInButtonIsEnabled.subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean logInButtonIsEnabled)
            {
                logInButton.setIsEnabled(logInButtonIsEnabled);
            }
        }));
    }

    private void initializeAutomaticLogin(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The automatic choice is reset to a searching state with no callback, so tapping it
        // before an account is found does nothing; when the feature is off it is hidden, and no
        // timer or discovery starts.
        boolean isAutomaticLoginFeatureActive = isAutomaticLoginFeatureActive();
        selectLoginMethodStep.automaticLoginAction
                .setImage(MetaAction.Image.LOGIN_AUTOMATIC)
                .setTitle(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_SUBTITLE_WHILE_SEARCHING.get())
                .setDisplayLoading(false)
                .setExecuteCallback(null)
                .setIsVisible(isAutomaticLoginFeatureActive);

        if (isAutomaticLoginFeatureActive)
        {
            // The timer is started before discovery, so an account delivered at once still finds a
            // pending countdown and cancels it in enableAutomaticLoginForTvAccount.
            startAutomaticLoginDiscoveryExpirationTimer(subscriptionManager);
            startAutomaticLoginDiscovery(subscriptionManager);
        }
    }

    private boolean isAutomaticLoginFeatureActive()
    {
        return FonseFeature.USE_WIFI_AUTOLOGIN.isActive();
    }

    private void startAutomaticLoginDiscoveryExpirationTimer(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Cancels any previous countdown first, so at most one timer is pending.
        cancelAutomaticLoginDiscoveryExpirationTimer();
        selectLoginMethodStep.automaticLoginAction.setDisplayLoading(true);
        // The delay comes from preferences as milliseconds and is widened to long for schedule.
        long delayMs = applicationPreferences.getInt(FonseApplicationPreferenceKeys.AUTHENTICATION_AUTO_NETWORK_LOGIN_DISCOVERY_DELAY_IN_MS);

        automaticLoginDiscoveryExpirationTimer = timerFactory.createNew();
        automaticLoginDiscoveryExpirationTimer.schedule(new AutomaticLoginDiscoveryExpirationTimerCallback(), delayMs);

        // Adding the timer to the attach's manager lets a detach cancel a pending countdown.
        subscriptionManager.add(automaticLoginDiscoveryExpirationTimer);
    }

    private void cancelAutomaticLoginDiscoveryExpirationTimer()
    {
        SCRATCHCancelableManager.safeCancel(automaticLoginDiscoveryExpirationTimer);
        // Clearing the field marks the countdown as over, which lets a later empty discovery
        // result disable the automatic choice right away.
        automaticLoginDiscoveryExpirationTimer = null;
    }

    private void startAutomaticLoginDiscovery(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Each account list the service publishes is reduced to one eligible account or null
        // before reaching the callback.
        subscriptionManager.add(getAutomaticLoginTvAccountObservable().subscribe(new AutomaticLoginTvAccountChangedCallback()));
    }

    private SCRATCHObservable<MergedTvAccount> getAutomaticLoginTvAccountObservable()
    {
        return authenticationService.currentTvAccountListInfo().map(new SCRATCHFunction<AuthenticationService.TvAccountListInfo, MergedTvAccount>()
        {
            @Override
            public MergedTvAccount apply(AuthenticationService.TvAccountListInfo tvAccountListInfo)
            {
                // Copies the service's list into a new list before scanning it.
                List<MergedTvAccount> mergedTvAccounts = new ArrayList<MergedTvAccount>(tvAccountListInfo.getTvAccountList());
                return getHighestPriorityAccount(mergedTvAccounts);
            }

            private MergedTvAccount getHighestPriorityAccount(List<MergedTvAccount> mergedTvAccounts)
            {
                // The first eligible account becomes the result, and a later eligible one replaces
                // it only when its service has higher priority, so ties keep the earlier one. For
                // example, [A pair, B none, C wifi with higher priority] gives A, skips B, then C.
                // An empty list, or one with no eligible account, gives null.
                MergedTvAccount result = null;
                for (MergedTvAccount mergedTvAccount : mergedTvAccounts)
                {
                    TvAccount tvAccount = mergedTvAccount.getMasterTvAccount();
                    if (isTvAccountAllowedForAutomaticLogin(tvAccount))
                    {
                        if (result == null)
                        {
                            result = mergedTvAccount;
                            continue;
                        }

                        if (tvAccount.getTvService().hasHigherPriority(result.getMasterTvAccount().getTvService()))
                        {
                            result = mergedTvAccount;
                        }
                    }
                }

                return result;
            }

            private boolean isTvAccountAllowedForAutomaticLogin(TvAccount tvAccount)
            {
                // An account qualifies when its master account lists MOBILE, WIFI or PAIR among
                // its authentication methods.
                List<AuthenticationMethod> authenticationMethods = tvAccount.getAuthenticationMethods();
                return authenticationMethods.contains(AuthenticationMethod.MOBILE)
                        || authenticationMethods.contains(AuthenticationMethod.WIFI)
                        || authenticationMethods.contains(AuthenticationMethod.PAIR);
            }
        });
    }

    private void enableAutomaticLoginForTvAccount(MergedTvAccount mergedTvAccount)
    {
        final TvAccount networkTvAccount = mergedTvAccount.getMasterTvAccount();
        // An account found in time cancels the countdown, so the timer cannot later replace this
        // choice with the not-found text.
        cancelAutomaticLoginDiscoveryExpirationTimer();
        // An account listing MOBILE gets the mobile image and subtitle even if it also lists WIFI.
        boolean isMobileAuthentication = isNetworkTvAccountUsingMobileAuthentication(networkTvAccount);

        MetaAction.Image loginImage = !isMobileAuthentication
                ? MetaAction.Image.LOGIN_AUTOMATIC
                : MetaAction.Image.LOGIN_AUTOMATIC_MOBILE;

        // Stops the loading state and attaches a callback bound to this merged account, so tapping
        // the choice now logs in with it.
        selectLoginMethodStep.automaticLoginAction
                .setImage(loginImage)
                .setTitle(CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_TITLE.get())
                .setMessage(!isMobileAuthentication
                        ? networkTvAccount.getAddress()
                        : CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_SUBTITLE_MOBILE.get())
                .setMessage(getAutomaticLoggingSubTitle(isMobileAuthentication, networkTvAccount))
                .setDisplayLoading(false)
                .setExecuteCallback(new AutomaticLoginActionCallbackForNetworkTvAccount(mergedTvAccount))
                ;
    }

    private String getAutomaticLoggingSubTitle(boolean isMobileAuthentication, TvAccount networkTvAccount)
    {
        String subTitle;
        // Mobile accounts get a fixed subtitle. Otherwise a blank address, for example "  ", gives
        // the no-address text, and a non-blank address is formatted into the with-address text.
        if (isMobileAuthentication)
        {
            subTitle = CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_SUBTITLE_MOBILE.get();
        }
        else
        {
            String address = networkTvAccount.getAddress();
            subTitle = SCRATCHStringUtils.isBlank(address)
                    ? CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_SUBTITLE_WIFI_WHEN_NO_ADDRESS.get()
                    : CoreLocalizedStrings.APP_ONBOARDING_AUTHENTICATION_ACTION_AUTOMATICALLY_SUBTITLE_WIFI_WITH_ADDRESS.getFormatted(address);
        }
        return subTitle;
    }

    private boolean isNetworkTvAccountUsingMobileAuthentication(TvAccount networkTvAccount)
    {
        // True whenever MOBILE is among the master account's methods, whatever else is listed.
        return networkTvAccount.getAuthenticationMethods().contains(AuthenticationMethod.MOBILE);
    }

    private void disableAutomaticLogin()
    {
        // Reached when the countdown expires, or when discovery reports no account after it; the
        // choice keeps its visibility but shows the not-found text and has no callback.
        cancelAutomaticLoginDiscoveryExpirationTimer();
        selectLoginMethodStep.automaticLoginAction
                .setTitle(CoreLocalizedStrings.APP_NO_TV_ACCOUNT_NETWORK_DISCOVERY_NOT_FOUND_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_NO_TV_ACCOUNT_NETWORK_DISCOVERY_NOT_FOUND_SUBTITLE.get())
                .setDisplayLoading(false)
                .setExecuteCallback(null);
    }

    private void setProblemForAuthenticationWarnings(List<AuthenticationWarningCode> authenticationWarnings)
    {
        // The title and message come from AuthenticationUtils, which maps the warning list to a
        // single error state.
        AuthenticationUtils.ErrorState errorState = AuthenticationUtils.getErrorStateFromWarnings(authenticationWarnings);
        bupLoginStep.problemView
                .setProblem(errorState.getTitle())
                .setSolution(errorState.getMessage())
                .setImage(MetaProblemView.Image.ICON_WARNING)
                .setIsVisible(true);
    }

    /**
     * Marks the username and password fields in error according to the credential warnings.
     */
    private void setBupLoginStepTextFieldsAreInErrorForAuthenticationWarnings(List<AuthenticationWarningCode> authenticationWarnings)
    {
        // Both flags start false, so an attempt without these warnings clears marks left by an
        // earlier one. Wrong username/password marks both fields; missing password marks only the
        // password, so [BUP_MISSING_PASSWORD] gives false for username and true for password.
        boolean usernameTextIsInError = false;
        boolean passwordTextIsInError = false;

        if (authenticationWarnings.contains(AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD))
        {
            usernameTextIsInError = true;
            passwordTextIsInError = true;
        }

        if (authenticationWarnings.contains(AuthenticationWarningCode.BUP_MISSING_PASSWORD))
        {
            passwordTextIsInError = true;
        }
        bupLoginStep.usernameText.setIsInError(usernameTextIsInError);
        bupLoginStep.passwordText.setIsInError(passwordTextIsInError);
    }

    private void setProblemForAuthenticationErrorCode(AuthenticationErrorCode errorCode)
    {
        // Throttling gets its own title and solution; any other error code falls back to the
        // default login error text.
        switch (errorCode)
        {
            case THROTTLE_LIMIT_ERROR:
                bupLoginStep.problemView
                        .setProblem(CoreLocalizedStrings.AUTHENTICATION_THROTTLING_ERROR_TITLE.get())
                        .setSolution(CoreLocalizedStrings.AUTHENTICATION_THROTTLING_ERROR_MESSAGE.get());
                break;
            default:
                bupLoginStep.problemView
                        .setProblem(CoreLocalizedStrings.LOGIN_ERROR_MESSAGE_DEFAULT_MESSAGE.get())
                        .setSolution(CoreLocalizedStrings.LOGIN_ERROR_DEFAULT_SOLUTION.get());
                break;
        }
        // Image and visibility are set after either branch, so the view always appears with the
        // warning icon.
        bupLoginStep.problemView.setImage(MetaProblemView.Image.ICON_WARNING).setIsVisible(true);
    }

    private class AccessInPreviewModeLinkCallback implements Executable.Callback<MetaLink>
    {
        @Override
        public void onExecute(MetaLink sender)
        {
            // Marks the screen busy, asks the service to switch to the guest account, then checks
            // the active account once.
            setActivityInProgress(true);
            authenticationService.switchToGuestTvAccount();
            authenticationService.currentActiveTvAccountInfo().subscribeOnce(new ActiveTvAccountInfoCallback());
        }

        private class ActiveTvAccountInfoCallback implements SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
            {
                // Closes only when the active master account is a guest; the busy state is cleared
                // whether or not the switch worked.
                if (activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().isGuest())
                {
                    closeController();
                }
                setActivityInProgress(false);
            }
        }
    }

    /**
     * One instance is made per login attempt, so its first-state flag starts fresh each time; it
     * decides the outcome of the credentials just set.
     */
    private class AuthenticationStateCallback implements SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>
    {
        /**
         * False until the first delivered state has been skipped.
         */
        private boolean ignoredFirst;

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState authenticationState)
        {
            // Ignore the first state
            if (!ignoredFirst)
            {
                ignoredFirst = true;
            }
            else if (!authenticationState.isSuccess())
            {
                // A failure ends this attempt's watch, so later states do not show the problem
                // twice.
                subscriptionToken.cancel();

                setProblemForAuthenticationState(authenticationState);
            }
            else if (hasBupCredentialsChanged(authenticationState))
            {
                // Success states with other update reasons are passed over, and the subscription
                // stays open until credentials are set or removed.
                subscriptionToken.cancel();
                checkForAuthenticationStateForWarningsAndSwitchToBUPTvAccount(authenticationState);
            }
        }

        private boolean hasBupCredentialsChanged(AuthenticationService.AuthenticationState authenticationState)
        {
            return authenticationState.getUpdateReason() == AuthenticationUpdateReason.BUP_CREDENTIALS_SET
                    || authenticationState.getUpdateReason() == AuthenticationUpdateReason.BUP_CREDENTIALS_REMOVED;
        }

        private void checkForAuthenticationStateForWarningsAndSwitchToBUPTvAccount(AuthenticationService.AuthenticationState authenticationState)
        {
            // Field error marks follow the warnings whether or not any of them is a credential
            // warning.
            List<AuthenticationWarningCode> authenticationWarnings = authenticationState.getSession().getWarnings();
            setBupLoginStepTextFieldsAreInErrorForAuthenticationWarnings(authenticationWarnings);
            // Credential warnings keep the user on the form with a problem shown; otherwise the
            // busy state is kept until the account switch is confirmed.
            if (AuthenticationUtils.containsAnyCredentialWarning(authenticationWarnings))
            {
                setProblemForAuthenticationWarnings(authenticationWarnings);
                setActivityInProgress(false);
            }
            else
            {
                switchToBUPTvAccount();
            }
        }

        private void setProblemForAuthenticationState(AuthenticationService.AuthenticationState authenticationState)
        {
            // A failed state carries an error code rather than field warnings, so both fields are
            // cleared of error marks.
            setBupLoginStepTextFieldsAreInErrorForAuthenticationWarnings(Collections.<AuthenticationWarningCode>emptyList());
            setProblemForAuthenticationErrorCode(authenticationState.getErrorCode());
            setActivityInProgress(false);
        }

        private void switchToBUPTvAccount()
        {
            // Switches to the username/password account, then checks the resulting active account
            // once.
            authenticationService.switchToBUPTvAccount();
            authenticationService.currentActiveTvAccountInfo().subscribeOnce(new ActiveTvAccountInfoCallback());
        }


        private class ActiveTvAccountInfoCallback implements SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
            {
                // Closes when the active master account is not a guest, meaning the switch to the
                // username/password account held; the busy state is cleared either way.
                if (!activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().isGuest())
                {
                    closeController();
                }
                setActivityInProgress(false);
            }
        }
    }

    private class LogInButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            // Busy first, which also disables the log-in button through logInButtonIsEnabled, so a
            // second tap cannot start another attempt.
            LoginControllerImpl.this.setActivityInProgress(true);
            // Added to the attempt manager so that cancel drops a credential read that has not
            // been delivered yet.
            loginActionSubscriptionManager.add(authenticationCredentials.subscribeOnce(new AuthenticationCredentialsCallback()));
        }

        private class AuthenticationCredentialsCallback implements SCRATCHObservable.Callback<SCRATCHObservableCombineTriple.TripleValue<String, String, Boolean>>
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombineTriple.TripleValue<String, String, Boolean> credentials)
            {
                // Subscribed before the credentials are set: the first state delivered is the one
                // from before this attempt, which AuthenticationStateCallback skips, so the state
                // the credentials bring is seen even when the service answers at once.
                loginActionSubscriptionManager.add(authenticationService.currentAuthenticationState()
                        .subscribe(new AuthenticationStateCallback()));

                // Passes username, password and the keep-me-logged-in flag in the order the triple
                // was combined.
                authenticationService.setCredentials(credentials.first(),
                        credentials.second(),
                        credentials.third());
            }
        }
    }

    private class CancelButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            // Drops this attempt's subscriptions before asking the service to stop refreshing the
            // session, so no late state reaches AuthenticationStateCallback; then it resets the
            // busy state and returns to the first step.
            loginActionSubscriptionManager.cancel();
            authenticationService.cancelRefreshSession();
            setActivityInProgress(false);
            goToFirstStep();
        }
    }

    private class NeedHelpLinkCallback implements Executable.Callback<MetaLink>
    {
        @Override
        public void onExecute(MetaLink sender)
        {
            // Opens the forgot-password URL stored in preferences.
            navigateToExternalUrl(applicationPreferences.getString(FonseApplicationPreferenceKeys.AUTHENTICATION_FORGOT_PASSWORD_URL));
        }
    }

    private class RegisterLinkCallback implements Executable.Callback<MetaLink>
    {
        @Override
        public void onExecute(MetaLink sender)
        {
            // Opens the registration URL stored in preferences.
            navigateToExternalUrl(applicationPreferences.getString(FonseApplicationPreferenceKeys.AUTHENTICATION_REGISTER_MYBELL_URL));
        }
    }

    private class BupLoginActionCallback implements Executable.Callback<MetaAction>
    {
        @Override
        public void onExecute(MetaAction sender)
        {
            // Only moves to the form; no authentication call happens until the log-in button is
            // used.
            goToBupLoginStep();
        }
    }

    private class AutomaticLoginActionCallbackForNetworkTvAccount implements Executable.Callback<MetaAction>
    {
        /**
         * The merged account chosen by discovery when this callback was attached.
         */
        private final MergedTvAccount networkTvAccount;

        AutomaticLoginActionCallbackForNetworkTvAccount(MergedTvAccount networkTvAccount)
        {
            this.networkTvAccount = networkTvAccount;
        }

        @Override
        public void onExecute(MetaAction sender)
        {
            // Marks the screen busy, makes the chosen merged account current, then checks the
            // active account once.
            setActivityInProgress(true);
            authenticationService.setMergedTvAccount(networkTvAccount);
            authenticationService.currentActiveTvAccountInfo().subscribeOnce(new ActiveTvAccountInfoCallback());
        }

        private class ActiveTvAccountInfoCallback implements SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
            {
                // Closes only when the active account equals the chosen one; the busy state is
                // cleared either way.
                if (SCRATCHObjectUtils.nullSafeObjectEquals(activeTvAccountInfo.getActiveTvAccount(), networkTvAccount))
                {
                    closeController();
                }
                setActivityInProgress(false);
            }
        }
    }

    private class AutomaticLoginDiscoveryExpirationTimerCallback implements SCRATCHTimerCallback
    {
        @Override
        public void onTimeCompletion()
        {
            // Runs when the countdown expires without an account having cancelled it.
            disableAutomaticLogin();
        }
    }

    private class AutomaticLoginTvAccountChangedCallback implements SCRATCHObservable.Callback<MergedTvAccount>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, MergedTvAccount networkTvAccount)
        {
            // An account enables the choice. Null while the countdown is pending is ignored, so
            // the loading state lasts until expiry; for example, an empty list at once with a 5000
            // ms delay waits until the timer disables the choice. Null after the countdown,
            // including after an account was shown, disables it at once.
            if (networkTvAccount != null)
            {
                enableAutomaticLoginForTvAccount(networkTvAccount);
            }
            else if (automaticLoginDiscoveryExpirationTimer == null)
            {
                disableAutomaticLogin();
            }
        }
    }

    /**
     * The controller writes through these widget fields directly, while the getters hand them out
     * as their interface types.
     */
    private static class BupLoginStepImpl implements BupLoginStep
    {
        private final MetaLabelImpl titleLabel = new MetaLabelImpl();
        private final MetaProblemViewImpl problemView = new MetaProblemViewImpl();
        private final MetaTextFieldImpl usernameText = new MetaTextFieldImpl();
        private final MetaTextFieldImpl passwordText = new MetaTextFieldImpl();
        private final MetaSwitchImpl keepMeLoggedInSwitch = new MetaSwitchImpl();
        private final MetaButtonImpl cancelButton = new MetaButtonImpl();
        private final MetaButtonImpl logInButton = new MetaButtonImpl();
        private final MetaLinkImpl registerLink = new MetaLinkImpl();
        private final MetaLinkImpl needHelpLink = new MetaLinkImpl();

        @Override
        public MetaLabel getTitleLabel()
        {
            return titleLabel;
        }

        @Override
        public MetaProblemView getProblemView()
        {
            return problemView;
        }

        @Override
        public MetaTextField getUsernameText()
        {
            return usernameText;
        }

        @Override
        public MetaTextField getPasswordText()
        {
            return passwordText;
        }

        @Override
        public MetaSwitch getKeepMeLoggedInSwitch()
        {
            return keepMeLoggedInSwitch;
        }

        @Override
        public MetaButton getCancelButton()
        {
            return cancelButton;
        }

        @Override
        public MetaButton getLogInButton()
        {
            return logInButton;
        }

        @Override
        public MetaLink getRegisterLink()
        {
            return registerLink;
        }

        @Override
        public MetaLink getNeedHelpLink()
        {
            return needHelpLink;
        }
    }

    /**
     * Same holder pattern for the first step: the controller sets its widgets, and the getters
     * expose them as interface types.
     */
    private static class SelectLoginMethodStepImpl implements SelectLoginMethodStep
    {
        private final MetaLabelImpl titleLabel = new MetaLabelImpl();
        private final MetaActionImpl automaticLoginAction = new MetaActionImpl();
        private final MetaActionImpl bupLoginAction = new MetaActionImpl();

        @Override
        public MetaLabel getTitleLabel()
        {
            return titleLabel;
        }

        @Override
        public MetaAction getAutomaticLoginAction()
        {
            return automaticLoginAction;
        }

        @Override
        public MetaAction getBupLoginAction()
        {
            return bupLoginAction;
        }
    }

}
