/*
 * Runs onboarding as a state machine held in one Puppeteer. setup creates six states, wires each
 * event to a transition and makes introduction the initial state. Forward moves pass true to
 * transitionTo, while cancels pass false and also remove the cancelled state from the history,
 * which the pairing and login actions consult through previouslyTransitionedToState. Entering the
 * done state stores a preference flag that shouldSkipOnboarding later reads. Fetching panels is
 * separate and delegates to an operation supplied by the environment's service factory.
 */
package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingAuthenticationState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingDoneState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingIntroductionState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingLoginState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingLoginSuggestionState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingPairingState;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.puppeteer.Action;
import com.dralanor.puppeteer.Puppeteer;
import com.dralanor.puppeteer.PuppeteerListener;
import com.dralanor.puppeteer.State;

public class OnboardingServiceImpl implements OnboardingService
{
    /**
     * Defaults to false, so onboarding is not skipped until the done state has been entered at
     * least once.
     */
    private static final BooleanApplicationPreferenceKey hasSeenOnboardingPreferenceKey = new BooleanApplicationPreferenceKey("onboarding.has_seen", false);

    /**
     * The single state machine shared by setup, the state queries and the listener setter; every
     * state is built against it.
     */
    private final Puppeteer puppeteer = new Puppeteer();

    @Override
    public void setPuppeteerListener(PuppeteerListener puppeteerListener)
    {
        puppeteer.setListener(puppeteerListener);
    }

    @Override
    public void setup()
    {
        // All states are created up front because the anonymous actions below capture them as
        // finals, including states that are configured later.
        final OnboardingIntroductionState introductionState = createOnboardingIntroductionState(puppeteer);
        final OnboardingAuthenticationState authenticationState = createOnboardingAuthenticationState(puppeteer);
        final OnboardingPairingState pairingState = createOnboardingPairingState(puppeteer);
        final OnboardingLoginState loginState = createOnboardingLoginState(puppeteer);
        final OnboardingLoginSuggestionState loginSuggestionState = createOnboardingLoginSuggestionState(puppeteer);
        final OnboardingDoneState doneState = createOnboardingDoneState(puppeteer);

        // The entry action on done records that onboarding was seen; shouldSkipOnboarding reads
        // the same key.
        doneState.setOnEntryAction(new Action()
        {
            @Override
            public void doExecute(Puppeteer puppeteer)
            {
                getApplicationPreferences().putBoolean(hasSeenOnboardingPreferenceKey, true);
            }
        });

        puppeteer.configureState(introductionState);
        // The introduction state offers only a skip, which leads to authentication.
        introductionState.setSkipEventAction(createActionForwardTransitionToState(authenticationState));

        puppeteer.configureState(authenticationState);
        // The automatic and guest events both end onboarding at once, while pairing and login
        // branch to their own states.
        authenticationState.setAutomaticEventAction(createActionForwardTransitionToState(doneState));
        authenticationState.setPairingEventAction(createActionForwardTransitionToState(pairingState));
        authenticationState.setLoginEventAction(createActionForwardTransitionToState(loginState));
        authenticationState.setGuestEventAction(createActionForwardTransitionToState(doneState));

        puppeteer.configureState(pairingState);
        pairingState.setPairingCompleteEventAction(new Action()
        {
            @Override
            public void doExecute(Puppeteer puppeteer)
            {
                // The next state defaults to the login suggestion, but if the machine has
                // previously transitioned to the login state, completing pairing goes to done
                // instead.
                State state = loginSuggestionState;

                if (puppeteer.previouslyTransitionedToState(loginState))
                {
                    state = doneState;
                }

                puppeteer.transitionTo(state, true);
            }
        });
        pairingState.setCancelEventAction(new Action()
        {
            @Override
            public void doExecute(Puppeteer puppeteer)
            {
                // Cancelling pairing returns to authentication with false, then removes pairing
                // from the previous states so later history checks do not count it.
                State state = authenticationState;

                puppeteer.transitionTo(state, false);
                puppeteer.removePreviousState(pairingState);
            }
        });

        puppeteer.configureState(loginState);
        loginState.setLoginCompleteEventAction(new Action()
        {
            @Override
            public void doExecute(Puppeteer puppeteer)
            {
                // Completing login always ends onboarding.
                puppeteer.transitionTo(doneState, true);
            }
        });
        loginState.setCancelEventAction(new Action()
        {
            @Override
            public void doExecute(Puppeteer puppeteer)
            {
                // Cancel normally returns to authentication; the login suggestion is reached only
                // after pairing completes, so cancelling a login entered from there ends
                // onboarding instead.
                State state = authenticationState;

                if (puppeteer.previouslyTransitionedToState(loginSuggestionState))
                {
                    state = doneState;
                }

                puppeteer.transitionTo(state, false);
                // Removing login from the history keeps the pairing completion check from treating
                // a cancelled login as done.
                puppeteer.removePreviousState(loginState);
            }
        });

        puppeteer.configureState(loginSuggestionState);
        // The login suggestion either leads to login or skips straight to done.
        loginSuggestionState.setLoginEventAction(createActionForwardTransitionToState(loginState));
        loginSuggestionState.setSkipEventAction(createActionForwardTransitionToState(doneState));

        puppeteer.configureState(doneState);

        // Introduction is the starting state, set only after every state has been configured.
        puppeteer.setInitialState(introductionState);
    }

    @Override
    public State getCurrentState()
    {
        return puppeteer.getCurrentState();
    }

    @Override
    public void fetchOnboardingIntroductionPanels(FetchOnboardingIntroductionPanelsOperation.MobileOs mobileOs,
                                                  FetchOnboardingIntroductionPanelsOperation.DeviceType deviceType,
                                                  int widthInPixels, int heighInPixels,
                                                  final OnboardingServiceFetchIntroductionPanelsListener listener)
    {
        // The language comes from the platform's current language code; the OS, device type and
        // size pass through unchanged.
        final FetchOnboardingIntroductionPanelsOperation operation = getFactory().createNew(PlatformSpecificImplementations.getInstance().getCurrentLanguageCode(),
                                                                                            mobileOs, deviceType, widthInPixels, heighInPixels);
        // The callback hands the result's panel list to the listener; with a null listener the
        // result is simply dropped.
        operation.setCallback(new FetchOnboardingIntroductionPanelsOperation.Callback()
        {
            @Override
            public void didFinish(FetchOnboardingIntroductionPanelsOperation.Result operationResult)
            {
                if (listener != null)
                {
                    listener.onSuccess(operationResult.getResultValue());
                }
            }
        });

        // The callback is attached before start so the finished result has a receiver.
        operation.start();
    }

    @Override
    public boolean shouldSkipOnboarding()
    {
        return getApplicationPreferences().getBoolean(hasSeenOnboardingPreferenceKey);
    }

    @Override
    public OnboardingIntroductionState getIntroductionState()
    {
        // The cast result depends on setup having run, since the states exist only after it.
        return (OnboardingIntroductionState) puppeteer.findStateByName("ONBOARDING_INTRODUCTION_STATE");
    }

    private FetchOnboardingIntroductionPanelsOperation.Factory getFactory()
    {
        // Resolved from the current service factory on every call, so a replaced factory takes
        // effect on the next fetch.
        return Environment.currentServiceFactory.provideFetchOnBoardingPanelsOperationFactory();
    }

    private ApplicationPreferences getApplicationPreferences()
    {
        return Environment.currentServiceFactory.provideApplicationPreferences();
    }

    private OnboardingIntroductionState createOnboardingIntroductionState(Puppeteer puppeteer)
    {
        return new OnboardingIntroductionState(puppeteer);
    }

    private OnboardingAuthenticationState createOnboardingAuthenticationState(Puppeteer puppeteer)
    {
        return new OnboardingAuthenticationState(puppeteer);
    }

    private OnboardingPairingState createOnboardingPairingState(Puppeteer puppeteer)
    {
        return new OnboardingPairingState(puppeteer);
    }

    private OnboardingLoginState createOnboardingLoginState(Puppeteer puppeteer)
    {
        return new OnboardingLoginState(puppeteer);
    }

    private OnboardingLoginSuggestionState createOnboardingLoginSuggestionState(Puppeteer puppeteer)
    {
        return new OnboardingLoginSuggestionState(puppeteer);
    }

    private OnboardingDoneState createOnboardingDoneState(Puppeteer puppeteer)
    {
        return new OnboardingDoneState(puppeteer);
    }

    /**
     * Shared builder for plain forward moves: the action ignores the history and always
     * transitions to the given state with true.
     */
    private Action createActionForwardTransitionToState(final State state)
    {
        return new Action()
        {
            @Override
            public void doExecute(Puppeteer puppeteer)
            {
                puppeteer.transitionTo(state, true);
            }
        };
    }
}
