/*
 * Shows a set-top box console that slides in or out and switches between an on button, an off
 * button and a loading state. onCreate loads the slide animations before any view exists.
 * onViewCreated subscribes on the UI-thread queue to the last active watchable device, which
 * drives visibility, and to the box's awake state, which picks the animator child. These
 * subscriptions sit in subscriptionManager, which onDestroyView cancels and replaces. The off
 * button asks the controller to power on the box, and loading shows until a power event or the
 * timeout arrives.
 */
package ca.evtara.fiberemote.watchon.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ConsoleFragment extends BaseSupportV4Fragment
{

    /**
     * Five seconds expressed in milliseconds, 5000, as postDelayed expects.
     */
    private static final long LOADING_ANIMATION_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    @Inject
    ConsoleController consoleController;

    @InjectView(2131625257)
    View buttonOn;

    @InjectView(2131625258)
    View buttonOff;

    @InjectView(2131625259)
    View buttonLoading;

    @InjectView(2131625256)
    ViewAnimator viewAnimator;

    private Animation slideDownAnim;

    private Animation slideUpAnim;


    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Kept in a field so that a power-state event can cancel the pending fallback to the off
     * child.
     */
    private Runnable showOffButtonRunnable;

    @SuppressWarnings("unused")
    @OnClick(2131625257)
    void onConsoleOnClicked()
    {
        // Opens the watch-on section only when the controller reports the box as available;
        // otherwise the click does nothing.
        if (consoleController.isStbAvailable())
        {
            getSectionLoader().loadWatchOnTv();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(2131625258)
    void onConsoleOffClicked()
    {
        // Loading is shown before the request goes out; the outcome arrives later through the
        // stbPowerOn subscription.
        displayLoadingState();
        consoleController.turnOnSTB();
    }

    private void displayLoadingState()
    {
        // Child indices used across this class: 0 when the box is on, 1 when it is off, 2 while
        // loading.
        viewAnimator.setDisplayedChild(2);
        showOffButtonRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                viewAnimator.setDisplayedChild(1);
            }
        };
        // force the user to wait 5 seconds while the STB wake up, then he can try again
        buttonLoading.postDelayed(showOffButtonRunnable, LOADING_ANIMATION_TIMEOUT);

    }

    public static ConsoleFragment newInstance()
    {
        return new ConsoleFragment();
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ConsoleFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupAnimations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_console, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only a restored view asks the controller to refresh the box state here.
        if (savedInstanceState != null)
        {
            consoleController.refreshSTBState();
        }
        subscriptionManager.add(consoleController.watchableDevice().subscribe(onWatchableDeviceChange(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(consoleController.stbPowerOn().subscribe(onStbPowerStateChanged(), UiThreadDispatchQueue.getSharedInstance()));
        // The controller's attach result is tracked with the other subscriptions, so onDestroyView
        // cancels it too.
        subscriptionManager.add(consoleController.attach());
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling stops callbacks from touching destroyed views, and the fresh manager is
        // needed because onViewCreated adds to it again.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    private void setupAnimations()
    {
        // Only slide-down gets a listener, and that listener hides the animator once the slide
        // ends.
        slideUpAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), 2130968587);
        slideDownAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), 2130968586);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // If a slide-up started during the slide-down, the console stays visible instead
                // of being hidden when the old animation ends.
                if (!isAnimationRunning(slideUpAnim))
                    viewAnimator.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
    }

    private boolean isAnimationRunning(Animation animation)
    {
        // True only between start and end, so an animation that was never started counts as not
        // running.
        return animation.hasStarted() && !animation.hasEnded();
    }

    private void manageConsoleVisibility(NavigationSection currentSectionName, WatchableDeviceInfo watchableDeviceInfo)
    {
        // A device that can tune, on a section that needs the console, shows it; if either
        // condition is false, the console hides.
        if (watchableDeviceInfo.canTune() && currentSectionName.isConsoleNeeded())
        {
            showConsole();
        }
        else
        {
            hideConsole();
        }
    }

    /**
     * The animation restarts only when the console is hidden or sliding down, so an already
     * visible console does not replay the slide-up on every device event.
     */
    private void showConsole()
    {
        // this condition force the menu when its moving to state hidden -> visible
        if (viewAnimator.getVisibility() != View.VISIBLE || isAnimationRunning(slideDownAnim))
        {
            viewAnimator.setVisibility(View.VISIBLE);
            slideUpAnim.reset();
            viewAnimator.startAnimation(slideUpAnim);
        }
    }

    private void hideConsole()
    {
        // Does nothing when the view is gone or the console is already hidden.
        if (viewAnimator != null && viewAnimator.getVisibility() == View.VISIBLE)
        {
            slideDownAnim.reset();
            viewAnimator.startAnimation(slideDownAnim);
        }
    }

    private SCRATCHObservable.Callback<WatchableDeviceInfo> onWatchableDeviceChange()
    {
        return new SCRATCHObservable.Callback<WatchableDeviceInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final WatchableDeviceInfo watchableDeviceInfo)
            {
                manageConsoleVisibility(watchableDeviceInfo);
            }
        };
    }

    private void manageConsoleVisibility(WatchableDeviceInfo watchableDeviceInfo)
    {
        // With no section loader the event is ignored and visibility stays as it was.
        if (getSectionLoader() != null)
        {
            manageConsoleVisibility(getSectionLoader().getCurrentNavigationSection(), watchableDeviceInfo);
        }
    }

    private SCRATCHObservable.Callback<Boolean> onStbPowerStateChanged()
    {
        return new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isStbOn)
            {
                // Drops any pending loading fallback so it cannot overwrite the state just
                // reported.
                ConsoleFragment.this.buttonLoading.removeCallbacks(showOffButtonRunnable);
                // true selects child 0 and false selects child 1.
                final int displayedChild = isStbOn ? 0 : 1;
                viewAnimator.setDisplayedChild(displayedChild);
            }
        };
    }
}
