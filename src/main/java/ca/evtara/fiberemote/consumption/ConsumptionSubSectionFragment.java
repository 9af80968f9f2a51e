/*
 * Shows the card sections of a WatchOnDeviceController as tabs over a ViewPager. onCreate takes
 * the controller from the hosting activity, which is expected to implement
 * WatchOnDeviceControllerOwner. onViewCreated subscribes to the controller's section list and
 * visible section index, with events delivered through the shared UI thread dispatch queue. Each
 * new section list replaces the pager adapter, rebuilds the tabs and switches the animator to the
 * pager. onDestroyView cancels both subscriptions and installs a fresh manager, so the next
 * onViewCreated can subscribe again.
 */
package ca.evtara.fiberemote.consumption;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.CardSectionsAdapter;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class ConsumptionSubSectionFragment extends BaseSupportV4Fragment {

    @InjectView(R.id.content_animator)
    ViewAnimator viewAnimator;

    @InjectView(R.id.view_pager)
    ViewPager viewPager;

    @InjectView(R.id.sub_sections_tabs)
    TabLayout tabLayout;

    /**
     * Set in onCreate and read in onViewCreated, so onCreate must have run before the view is
     * created.
     */
    private WatchOnDeviceController watchOnDeviceController;
    /**
     * Holds the subscriptions of the current view; onDestroyView swaps in a new manager after
     * cancelling this one, rather than reusing the cancelled one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public static ConsumptionSubSectionFragment newInstance() {
        return new ConsumptionSubSectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // The instanceof test below guards the cast on its own, whatever Validate.isTrue does when
        // the check fails.
        Validate.isTrue(activity instanceof WatchOnDeviceControllerOwner);
        if (activity instanceof WatchOnDeviceControllerOwner) {
            watchOnDeviceController = ((WatchOnDeviceControllerOwner) activity).getWatchOnDeviceController();
            Validate.notNull(watchOnDeviceController);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View baseView = inflater.inflate(R.layout.consumption_sub_section_fragment, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both subscriptions use the UI thread dispatch queue, so the callbacks below can touch
        // views directly.
        subscriptionManager.add(watchOnDeviceController.cardSections().subscribe(onCardSectionsChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(watchOnDeviceController.visibleCardSectionIndex().subscribe(onVisibleCardSectionIndexChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops callbacks from reaching the pager and tabs once the view is gone.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    private SCRATCHObservable.Callback<Integer> onVisibleCardSectionIndexChanged() {
        return new SCRATCHObservable.Callback<Integer>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer eventData) {
                // Selects the page at the published index; which pages exist is decided by the
                // adapter set from the latest section list.
                viewPager.setCurrentItem(eventData);
            }
        };
    }

    private SCRATCHObservable.Callback<List<CardSection>> onCardSectionsChanged() {
        return new SCRATCHObservable.Callback<List<CardSection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<CardSection> cardSections) {
                // A new adapter is built for every list, and the child fragment manager ties the
                // page fragments to this fragment rather than to the activity.
                viewPager.setAdapter(new CardSectionsAdapter(getChildFragmentManager(), cardSections));
                // Tabs are rebuilt from the new adapter, so their count and titles follow each
                // section list.
                tabLayout.setupWithViewPager(viewPager);
                showViewPager();
            }
        };
    }

    private void showViewPager() {
        // Child index 1 is treated as the pager; the check skips setDisplayedChild when it is
        // already shown, so repeated lists do not switch the animator again.
        if (viewAnimator.getDisplayedChild() != 1) {
            viewAnimator.setDisplayedChild(1);
        }
    }
}
