/*
 * Shows the accessibility settings as a column of switches, one for each MetaSwitch the controller
 * emits. The controller is attached once the view exists and detached in onDestroyView. The switch
 * list is subscribed in onStart and rebuilt from scratch on each emission. Every subscription,
 * including the bindings of each switch, goes into subscriptionManager, which onStop and
 * onDestroyView cancel and then replace with a new, empty manager.
 */
package ca.evtara.fiberemote.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;
import ca.evtara.fiberemote.core.settings.AccessibilitySettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

public class SettingsAccessibilityFragment extends BaseAnalyticsAwareFragment
{
    @InjectView(R.id.checkbox_container)
    ViewGroup checkboxContainer;

    @Inject
    AccessibilitySettingsController accessibilitySettingsController;

    /**
     * Not final, because it is replaced after every cancel; code must read the field each time
     * rather than keep a reference to an old manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public static Fragment newInstance()
    {
        return new SettingsAccessibilityFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_settings_accessibility, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        accessibilitySettingsController.attach();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Delivered on the UI thread queue because the callback changes views, and held by the
        // manager so onStop can cancel it.
        subscriptionManager.add(accessibilitySettingsController.accessibilitySettings().subscribeOnce(new SCRATCHObservable.Callback<List<MetaSwitch>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<MetaSwitch> metaSwitches)
            {
                // Clearing first makes a repeated emission replace the switches instead of
                // appending to them; an empty list leaves the container empty.
                checkboxContainer.removeAllViews();
                for (MetaSwitch metaSwitch : metaSwitches) {
                    // attachToRoot is false, so the container only supplies layout parameters and
                    // addView below attaches the view; the layout's root must be a Switch or the
                    // cast fails.
                    Switch switchView = (Switch) LayoutInflater.from(getContext()).inflate(R.layout.view_center_aligned_switch, checkboxContainer,
                                                                                     false);
                    // The binding's subscriptions join this manager, so they end in onStop and are
                    // made again by the next onStart.
                    MetaViewBinder.bindMetaSwitch(metaSwitch, switchView, subscriptionManager);
                    checkboxContainer.addView(switchView);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onStop()
    {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        accessibilitySettingsController.detach();
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SETTINGS_ACCESSIBILITY;
    }
}
