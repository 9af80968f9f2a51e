/*
 * Settings screen listing scheduled reminders. On view creation it wires a RecyclerView to a
 * RemindersListViewAdapter, subscribes to the controller's stream of reminder meta views and
 * attaches the controller. Each update replaces the adapter's list and switches between the list
 * and an empty view. onDestroyView undoes this by detaching the controller and cancelling the
 * shared subscription manager, which also holds the per-row subscriptions the adapter adds to it.
 */
package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.settings.ReminderMetaView;
import ca.evtara.fiberemote.core.settings.RemindersSettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment;
import ca.evtara.fiberemote.settings.adapters.RemindersListViewAdapter;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

public class SettingsRemindersFragment extends BaseAnalyticsAwareLockableFragment {
    
    /**
     * Builds the fragment through Fragment.instantiate by class name, with no arguments bundle.
     */
    public static Fragment newInstance(Context context) {
        return instantiate(context, SettingsRemindersFragment.class.getName());
    }

    /**
     * Must be set before onViewCreated runs, since that method calls it directly.
     */
    @Inject
    RemindersSettingsController remindersSettingsController;

    @InjectView(R.id.empty)
    SwipeableEmptyView emptyView;

    @InjectView(R.id.scheduled_reminders_list)
    RecyclerView scheduledRemindersListView;
    
    /**
     * Recreated in each onViewCreated, so it always holds the manager that is current at that
     * time.
     */
    private RemindersListViewAdapter scheduledRemindersListViewAdapter;

    /**
     * Shared by the list subscription and, through the adapter, by every row's subscriptions, so
     * one cancel() ends them all.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_reminders, container, false);
    }

    @Override
    public String getNewRelicInteractionName() {
        return SettingsRemindersFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName() {
        return FonseAnalyticsEventStaticPageName.SETTINGS_REMINDERS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before the subscription below, because the callback writes each
        // new list into it.
        scheduledRemindersListViewAdapter = new RemindersListViewAdapter(subscriptionManager);
        scheduledRemindersListView.setAdapter(scheduledRemindersListViewAdapter);
        scheduledRemindersListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        subscriptionManager.add(remindersSettingsController.scheduledRemindersMetaViews()
                .subscribe(scheduledRemindersMetaViewsChanged(), UiThreadDispatchQueue.getSharedInstance()));
        // Attached only after the subscription is in place; it is paired with the detach() in
        // onDestroyView.
        remindersSettingsController.attach();
    }

    @Override
    public void onDestroyView() {
        remindersSettingsController.detach();
        subscriptionManager.cancel();
        // Replaced so that the adapter created in the next onViewCreated receives a fresh manager
        // rather than the cancelled one.
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private SCRATCHObservable.Callback<List<ReminderMetaView>> scheduledRemindersMetaViewsChanged() {
        return new SCRATCHObservable.Callback<List<ReminderMetaView>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<ReminderMetaView> remindersMetaView) {
                // The adapter gets the list first, so for an empty list it reports zero rows while
                // the empty view is shown.
                scheduledRemindersListViewAdapter.setRemindersMetaView(remindersMetaView);
                if (remindersMetaView.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        };
    }

    /**
     * Hides the list while the empty view is shown; hideEmptyView does the reverse.
     */
    private void showEmptyView() {
        scheduledRemindersListView.setVisibility(View.GONE);
        emptyView.show();
    }

    private void hideEmptyView() {
        scheduledRemindersListView.setVisibility(View.VISIBLE);
        emptyView.hide();
    }
}
