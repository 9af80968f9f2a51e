/*
 * Shows a slide-in console with on and off buttons over the current section when the active device
 * can tune and the section asks for it. onCreate loads the animations and runnables before
 * registering the controller and setting itself as both of the controller's listeners. Every
 * device, power or tuned-channel event, and each resume, reruns manageConsoleVisibility. The off
 * button powers the box on and shows a loading indicator. The indicator stays until the next
 * shown-console check or a five-second timeout puts back the button that matches the power state.
 */
package ca.evtara.fiberemote.watch.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.navigation.NavigationSection;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

import javax.inject.Inject;

public class ConsoleFragment extends BaseFragment implements ConsoleController.WatchOnTvStateListener, ConsoleController.WatchableDeviceChangeListener
{

    public static ConsoleFragment newInstance() {
        return new ConsoleFragment();
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ConsoleFragment.class.getSimpleName();
    }

    @InjectView(R.id.console_button_on)
    View buttonOn;
    @InjectView(R.id.console_button_off)
    View buttonOff;
    @InjectView(R.id.console_triggers_layout)
    ViewGroup buttonContainer;
    @InjectView(R.id.console_loading)
    View loadingContainer;

    @Inject 
    ConsoleController consoleController;

    /**
     * Kept in a field so the same runnable is reused for every device change.
     */
    private Runnable manageConsoleVisibilityThread;

    private Animation slideUpAnim;

    private Animation slideDownAnim;

    private Runnable hideLoadingAfterTimeoutRunnable;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        // The animations and runnables are created before the controller gets its listeners,
        // because any callback can reach showConsole, hideConsole or hideLoadingState, and those
        // use them.
        setupAnimations();
        setupManageConsoleVisibilityRunnable();
        setupHideLoadingOnTimeoutRunnable();
        registerController(consoleController);
        consoleController.setWatchableDeviceChangeListener(this);
        consoleController.setWatchOnTvStateChangedListener(this);
    }
    
    private void setupHideLoadingOnTimeoutRunnable()
    {
        // Hide the loading after a timeout in case we never get any feedback from the STB 
        hideLoadingAfterTimeoutRunnable = new Runnable() {
            @Override
            public void run()
            {
                hideLoadingState();
            }
        };
    }
    @Override
    public void onResume()
    {
        super.onResume();
        manageConsoleVisibility();
    }

    private void setupManageConsoleVisibilityRunnable()
    {
        manageConsoleVisibilityThread = new Runnable() {
            
            @Override
            public void run()
            {
                manageConsoleVisibility();
            }
        };
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_console, container, false);
    }
    
    private void setupAnimations()
    {
        slideUpAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Nothing to do
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // Nothing to do
            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The container is set to GONE only when the slide-down ends, so it stays VISIBLE
                // for the whole animation.
                buttonContainer.setVisibility(View.GONE);
            }
        });
    }
    
    private void manageConsoleVisibility()
    {
        manageConsoleVisibility(getSectionLoader().getCurrentSection());
    }

    private void manageConsoleVisibility(NavigationSection navigationSection)
    {
        // The console is shown only when the active device has an STB and the section needs it
        if (consoleController.isCurrentWatchableDeviceHasStb() && navigationSection.isConsoleNeeded())
        {
            manageConsoleButtonAppearance();
            showConsole();
        } else 
        {
            hideConsole();
        }
    }

    private void showConsole()
    {
        // Avoids restarting the slide-up when the console is already shown, unless it is still
        // sliding down.
        if (buttonContainer.getVisibility() != View.VISIBLE || buttonContainer.getAnimation() == slideDownAnim)
        {
            buttonContainer.setVisibility(View.VISIBLE);
            buttonContainer.startAnimation(slideUpAnim);
        }
    }
    
    private void hideConsole()
    {
        // A container that is already hidden is left alone, so the slide-down and its GONE do not
        // replay. The null check makes this a no-op before the views are bound.
        if (buttonContainer != null && buttonContainer.getVisibility() == View.VISIBLE)
        {
            buttonContainer.startAnimation(slideDownAnim);
        }
    }

    @OnClick(R.id.console_button_on)
    void onConsoleOnClicked()
    {
        // buttonOn is shown only while the box reports on (see hideLoadingState). Tapping it opens
        // the watch-on-TV section, but only if the box is available.
        if (consoleController.isStbAvailable())
        {
            getSectionLoader().loadWatchOnTv();
        }
    }

    @OnClick(R.id.console_button_off)
    void onConsoleOffClicked()
    {
        // buttonOff is shown while the box is off. Tapping it sends a power-on only if the box
        // still reports off, then shows the loading indicator.
        if (!consoleController.isStbOn())
        {
            consoleController.turnOnSTB();
            displayLoadingState();
        }
    }
    
    @Override
    public void onStbPowerStateChanged(boolean powerIsOn)
    {
        // Both listener callbacks ignore their argument and recompute visibility from the
        // controller and the current section.
        manageConsoleVisibility();
    }
    
    @Override
    public void onTunedChannelAvailableStateChanged(boolean tunedChannelAvailable)
    {
        manageConsoleVisibility();
    }

    private void displayLoadingState()
    {
        buttonOff.setVisibility(View.GONE);
        buttonOn.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        // Cancel previous runnable, so we don't hide the loading too soon
        buttonContainer.removeCallbacks(hideLoadingAfterTimeoutRunnable);
        // hideLoadingState runs 5000 ms after the tap, unless a shown-console check calls it
        // sooner. That earlier call removes this pending callback, so the loading state is never
        // hidden twice.
        buttonContainer.postDelayed(hideLoadingAfterTimeoutRunnable, 5000L);
    }
    
    private void hideLoadingState()
    {
        // Exactly one of the two buttons ends up visible. With the box on, buttonOn shows and
        // buttonOff is hidden; with it off, the reverse.
        boolean isStbOn = consoleController.isStbOn();
        buttonContainer.removeCallbacks(hideLoadingAfterTimeoutRunnable);
        loadingContainer.setVisibility(View.GONE);
        buttonOn.setVisibility(isStbOn ? View.VISIBLE : View.GONE);
        buttonOff.setVisibility(!isStbOn ? View.VISIBLE : View.GONE);
    }

    
    
    private void manageConsoleButtonAppearance()
    {
       // Whenever the console is shown, any loading indicator is replaced by the button that
       // matches the current power state.
       hideLoadingState();
        
    }

    @Override
    public void onWatchableDeviceChange(WatchableDeviceInfo watchableDeviceInfo)
    {
        // Update the console visibility on the UI thread
        ThreadUtil.runOnUiThread(manageConsoleVisibilityThread);
    }
}
