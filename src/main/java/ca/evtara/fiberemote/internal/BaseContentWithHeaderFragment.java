/*
 * Keeps the fragment's header in step with the header controller while the fragment is resumed. On
 * resume it subscribes to the active watchable device and to the header buttons map, and for the
 * entry under this fragment's NavigationSection it subscribes to that section's SectionInfo.
 * Device and section callbacks are delivered on the UI thread dispatch queue and call the abstract
 * hooks. All subscriptions, including the one returned by headerController.attach(), are held in
 * one manager that onPause cancels and replaces, so no callback fires while the fragment is
 * paused.
 */
package ca.evtara.fiberemote.internal;

import android.os.Bundle;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Map;

import javax.inject.Inject;

public abstract class BaseContentWithHeaderFragment extends BaseSupportV4Fragment
{
    @Inject
    HeaderController headerController;

    /**
     * Replaced after each cancel in onPause, so the next onResume adds to a fresh manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Device changes are dispatched on the UI thread, so changeReceiversButtonState may touch
        // views.
        subscriptionManager.add(headerController.activeWatchableDevice().subscribe(activeWatchableDeviceChanged(), UiThreadDispatchQueue.getSharedInstance()));

        // No dispatch queue is given here, so this callback runs on whatever thread the observable
        // delivers on; only the nested section subscription is moved to the UI thread.
        subscriptionManager.add(headerController.headerButtons().subscribe(new SCRATCHObservable.Callback<Map<NavigationSection, SCRATCHObservableImpl<SectionInfo>>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Map<NavigationSection, SCRATCHObservableImpl<SectionInfo>> eventData)
            {
                // A map without this fragment's section adds no subscription. Each new map event
                // adds another section subscription, and earlier ones remain until onPause.
                SCRATCHObservableImpl<SectionInfo> sectionInfoSCRATCHObservable = eventData.get(getNavigationSectionInfo());
                if (sectionInfoSCRATCHObservable != null)
                {
                    subscriptionManager.add(sectionInfoSCRATCHObservable.subscribe(sectionInfoChanged(), UiThreadDispatchQueue.getSharedInstance()));
                }

            }
        }));

        // attach() is called last, after the callbacks are in place, and its subscription is
        // cancelled with the others on pause.
        subscriptionManager.add(headerController.attach());
    }

    private SCRATCHObservable.Callback<SectionInfo> sectionInfoChanged()
    {
        return new SCRATCHObservable.Callback<SectionInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SectionInfo sectionInfo)
            {
                configureSection(sectionInfo);
            }
        };
    }

    @Override
    public void onPause()
    {
        // Cancelled before super.onPause, so no header callback reaches a paused fragment.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onPause();
    }


    private SCRATCHObservable.Callback<WatchableDeviceInfo> activeWatchableDeviceChanged()
    {
        return new SCRATCHObservable.Callback<WatchableDeviceInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token scratchObservableToken, WatchableDeviceInfo newWatchableDeviceInfo)
            {
                changeReceiversButtonState(newWatchableDeviceInfo);
            }
        };
    }

    abstract protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo);

    abstract protected void configureSection(SectionInfo sectionInfo);

    abstract protected NavigationSection getNavigationSectionInfo();

}
