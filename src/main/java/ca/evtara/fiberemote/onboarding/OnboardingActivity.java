/*
 * Hosts the onboarding flow, showing one fragment per state of the onboarding state machine
 * exposed by OnboardingController. The list of introduction panels arrives in the launching
 * Intent, survives recreation through saved state and is handed to the introduction fragment; an
 * empty list skips the introduction. While resumed, the activity listens to state changes: a
 * changing state swaps in the matching fragment with a slide direction. Reaching the done state
 * shows the loading view and starts the activity of the last-used section. The listener is removed
 * in onPause, and onResume draws the current state only when no tagged fragment is present.
 */
package ca.evtara.fiberemote.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingAuthenticationState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingDoneState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingIntroductionState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingLoginState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingLoginSuggestionState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingPairingState;
import ca.evtara.fiberemote.core.onboarding.state.OnboardingPairingSuggestionState;
import ca.evtara.fiberemote.internal.BaseActivity;
import ca.evtara.fiberemote.navigation.NavigationSection;

import com.dralanor.puppeteer.PuppeteerListener;
import com.dralanor.puppeteer.State;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnboardingActivity extends BaseActivity
{

    @InjectView(R.id.onboarding_loading) View onboardingLoading;
    @Inject OnboardingController onboardingController;

    private List<OnboardingIntroductionPanel> panels;
    /**
     * onStateChanging drives the fragment swap with the direction of the move, while
     * onStateChanged only reacts to the done state.
     */
    private final PuppeteerListener listener = new PuppeteerListener()
    {
        @Override
        public void onStateChanged(State oldState, State newState)
        {
            executeActionOnStateChanged(newState);
        }

        @Override
        public void onStateChanging(State oldState, State newState, boolean forward)
        {
            displayFragment(newState, forward ? FragmentTransitionType.FORWARD : FragmentTransitionType.BACKWARD);
        }
    };

    /**
     * Created with the activity, so posts run on the main looper as a later message, after the
     * current callback has returned.
     */
    private final Handler mHandler = new Handler();
    private Runnable mainActivityStartRunnable = new Runnable()
    {
        public void run()
        {
            if(mainActivityIntent != null)
                startActivity(mainActivityIntent);
        }
    };

    /**
     * Assigned only when the done state is reached, just before the runnable is posted.
     */
    private Intent mainActivityIntent;

    private static enum FragmentTransitionType
    {
        NONE, FORWARD, BACKWARD
    }

    public static Intent newIntent(Context context, List<OnboardingIntroductionPanel> onboardingIntroductionPanels)
    {
        Intent intent = new Intent(context, OnboardingActivity.class);
        // An ArrayList copy is stored, so later changes to the caller's list don't reach the
        // Intent and the extra is Serializable; null becomes an empty list, which later makes
        // onCreate skip the introduction.
        intent.putExtra("OnboardingIntroductionPanels", onboardingIntroductionPanels == null ? new ArrayList<OnboardingIntroductionPanel>() : new ArrayList<>(onboardingIntroductionPanels));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh start reads panels from the Intent, while recreation reads the copy saved in
        // onSaveInstanceState; both use the same key.
        if (savedInstanceState == null)
        {
            setIntroductionPanelsFromIntent(getIntent());
        }
        else
        {
            setIntroductionPanelsFromSavedInstanceState(savedInstanceState);
        }

        // Relies on the extra set by newIntent, which is never null; an empty list moves the state
        // machine past the introduction before any fragment is shown.
        if (panels.size() == 0)
        {
            onboardingController.skipIntroduction();
        }

        setContentView(R.layout.activity_onboarding);
        registerController(onboardingController);
    }

    @Override protected void onResume()
    {
        super.onResume();

        // The listener is attached only while resumed, matching its removal in onPause.
        onboardingController.setPuppeteerListener(listener);

        Fragment onboardingFragment = getSupportFragmentManager().findFragmentByTag("onboarding_dialog_tag");

        // An existing tagged fragment, such as one the fragment manager restored after recreation,
        // is left in place; only when none exists is the current state drawn, without animation.
        if (onboardingFragment == null)
        {
            displayFragment(onboardingController.getCurrentState(), FragmentTransitionType.NONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onboardingController.setPuppeteerListener(null);
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putSerializable needs a Serializable value.
        outState.putSerializable("OnboardingIntroductionPanels", new ArrayList<>(panels));
    }

    public OnboardingController getOnboardingController() {
        return onboardingController;
    }

    private void setIntroductionPanelsFromIntent(Intent intent)
    {
        // The cast holds for intents built by newIntent, which always stores an ArrayList under
        // this key.
        panels = (ArrayList<OnboardingIntroductionPanel>) intent.getSerializableExtra("OnboardingIntroductionPanels");
    }

    private void setIntroductionPanelsFromSavedInstanceState(Bundle savedInstanceState)
    {
        //noinspection unchecked
        panels = (ArrayList<OnboardingIntroductionPanel>) savedInstanceState.getSerializable("OnboardingIntroductionPanels");
    }

    private void executeActionOnStateChanged(State newState)
    {
        if (newState instanceof OnboardingDoneState)
        {
            // Opens whichever section was saved last, or HOME when none was.
            mainActivityIntent = NavigationSection.getIntentForLastUsedSection(this);

            // Posted rather than started directly, so startActivity runs after this listener
            // callback returns.
            mHandler.post(mainActivityStartRunnable);
        }
    }

    /**
     * Maps each onboarding state type to its fragment, and the first matching instanceof test
     * wins; a state matching none leaves the screen unchanged.
     */
    private void displayFragment(State newState, FragmentTransitionType fragmentTransitionType)
    {
        Fragment fragment = null;

        if (newState instanceof OnboardingIntroductionState)
        {
            fragment = OnboardingFragmentFactory.createNewOnboardingIntroductionFragment(newState, panels);
        }
        else if (newState instanceof OnboardingAuthenticationState)
        {
            fragment = OnboardingFragmentFactory.createNewOnboardingAuthenticationFragment(newState);
        }
        else if (newState instanceof OnboardingPairingSuggestionState)
        {
            fragment = OnboardingFragmentFactory.createNewOnboardingPairingSuggestionFragment(newState);
        }
        else if (newState instanceof OnboardingPairingState)
        {
            fragment = OnboardingFragmentFactory.createNewOnboardingPairingFragment(newState);
        }
        else if (newState instanceof OnboardingLoginState)
        {
            fragment = OnboardingFragmentFactory.createNewOnboardingLoginFragment(newState);
        }
        else if (newState instanceof OnboardingLoginSuggestionState)
        {
            fragment = OnboardingFragmentFactory.createNewOnboardingLoginSuggestionFragment(newState);
        }
        else if (newState instanceof OnboardingDoneState)
        {
            // The done state has no fragment of its own: the current one is removed and the
            // loading view stays up while the next activity starts.
            Fragment onboardingFragment = getSupportFragmentManager().findFragmentByTag("onboarding_dialog_tag");

            if (onboardingFragment != null)
            {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(onboardingFragment);
                fragmentTransaction.commit();
            }
            onboardingLoading.setVisibility(View.VISIBLE);
        }

        if (fragment != null)
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            switch (fragmentTransitionType)
            {
                case NONE:
                    break;
                case FORWARD:
                    // FORWARD and BACKWARD use mirrored enter and exit animation pairs; NONE
                    // leaves the default transition.
                    fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_right_exit);
                    break;
                case BACKWARD:
                    fragmentTransaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit);
                    break;
            }
            // Replacing under the fixed tag keeps one onboarding fragment in the container, which
            // onResume and the done state find by that tag.
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, "onboarding_dialog_tag");
            fragmentTransaction.commit();
        }
    }
}
