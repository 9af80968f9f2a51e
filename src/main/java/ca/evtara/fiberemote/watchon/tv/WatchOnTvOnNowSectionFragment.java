/*
 * Shows card sections in a tabbed pager that is rebuilt whenever the controller's card-section
 * observable emits, then keeps the selected tab in step with the controller's visible index. The
 * view animator switches between a loading child, 0, and the content child, 1. Two subscription
 * managers are used: one holds the card-section subscription, and the other holds the index
 * subscription, which is rebuilt on each card-section event so only one stays live. onDestroyView
 * cancels and replaces both, and forceRefreshContent does the same and then subscribes to card
 * sections again.
 */
package ca.evtara.fiberemote.watchon.tv;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

public class WatchOnTvOnNowSectionFragment extends BaseSupportV4Fragment
{

    @Inject
    WatchOnTvController watchOnTvController;

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Kept separate so the index subscription can be swapped on each card-section event without
     * dropping the card-section subscription.
     */
    private SCRATCHSubscriptionManager indexSubscriptionManager = new SCRATCHSubscriptionManager();

    @InjectView(R.id.view_pager)
    ViewPager viewPager;

    @InjectView(R.id.tabs)
    TabLayout tabs;

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;


    public static WatchOnTvOnNowSectionFragment newInstance()
    {
        return new WatchOnTvOnNowSectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(2130903118, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Events are delivered on the UI-thread queue because the callback touches the pager and
        // tabs.
        subscriptionManager.add(watchOnTvController.cardSections().subscribe(onCardSectionChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView()
    {
        // Both managers are replaced, not only cancelled, so a recreated view can add to them
        // again.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        indexSubscriptionManager.cancel();
        indexSubscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    private SCRATCHObservable.Callback<List<CardSection>> onCardSectionChanged()
    {
        return new SCRATCHObservable.Callback<List<CardSection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<CardSection> eventData)
            {
                // Each event builds a new adapter from the whole list and re-links the tabs, so
                // the pager always matches the latest list.
                viewPager.setAdapter(new CardSectionsAdapter(getChildFragmentManager(), eventData));
                tabs.setupWithViewPager(viewPager);
                showContent();
                // The index subscription has its own manager, replaced per event; onDestroyView and
                // forceRefreshContent cancel it too.
                indexSubscriptionManager.cancel();
                indexSubscriptionManager = new SCRATCHSubscriptionManager();
                indexSubscriptionManager.add(watchOnTvController.visibleCardSectionIndex().subscribe(new SCRATCHObservable.Callback<Integer>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer eventData)
                    {
                        tabs.getTabAt(eventData).select();
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        };
    }

    /**
     * showContent and showLoading set the child only when it differs, so a repeat call leaves the
     * animator untouched.
     */
    public void showContent()
    {
        if (viewAnimator.getDisplayedChild() != 1)
        {
            viewAnimator.setDisplayedChild(1);
        }
    }

    public void showLoading()
    {
        if (viewAnimator.getDisplayedChild() != 0)
        {
            viewAnimator.setDisplayedChild(0);
        }
    }

    /**
     * Drops both subscriptions and subscribes to card sections again; the next event rebuilds the
     * pager and the index subscription. The loading child is not shown here.
     */
    public void forceRefreshContent()
    {
        indexSubscriptionManager.cancel();
        indexSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(watchOnTvController.cardSections().subscribe(onCardSectionChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

}
