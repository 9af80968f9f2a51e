/*
 * Fragment that renders a DynamicCardSection as a list of sub sections and keeps the list scrolled
 * to the section's highlighted item. onCreate reads the section from the fragment arguments.
 * onViewCreated builds a DynamicCellsAdapter over the transformed sub sections, subscribes to the
 * section's content and attaches the section. Each content event replaces the raw sub sections,
 * refreshes the adapter and resubscribes to the highlighted sub section index, which in turn
 * subscribes to that sub section's highlighted item index and scrolls to the flattened list
 * position. Raw sub sections survive state saves. Subscriptions and both highlight tokens are
 * cancelled when the view is destroyed.
 */
package ca.evtara.fiberemote.card.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.sections.cell.adapter.DynamicCardSubSectionTransformer;
import ca.evtara.fiberemote.card.sections.cell.adapter.DynamicCellsAdapter;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSectionWithItems;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicCellsCardSectionFragment extends BaseSupportV4Fragment
{
    private static final String STATE_RAW_SUB_SECTION = "STATE_RAW_SUB_SECTION";

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private DynamicCardSection cardSection;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private DynamicCellsAdapter dynamicCellsAdapter;
    /**
     * Untransformed sub sections, kept both for saving state and for computing flattened list
     * positions when highlighting.
     */
    private List<DynamicCardSubSection> rawSubSections = new ArrayList<DynamicCardSubSection>();
    /**
     * Subscription to the highlighted sub section's item index. It is replaced whenever the
     * highlighted sub section changes.
     */
    private SCRATCHObservable.Token highLightedItemToken;
    /**
     * Subscription to the section's highlighted sub section index. It is replaced on each content
     * event.
     */
    private SCRATCHObservable.Token highLightedSubSectionToken;
    private LinearLayoutManager layoutManager;

    public static Fragment newInstance(DynamicCardSection dynamicCardSection)
    {
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putSerializable("ARG_CARD_SECTION", dynamicCardSection);

        DynamicCellsCardSectionFragment fragment = new DynamicCellsCardSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cardSection = (DynamicCardSection) getArguments().getSerializable("ARG_CARD_SECTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_card_section, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null)
        {
            this.rawSubSections = (List<DynamicCardSubSection>) savedInstanceState.getSerializable(STATE_RAW_SUB_SECTION);
            showRecyclerView();
        }
        // The adapter sees the transformed list, while rawSubSections stays untransformed for
        // saving and for position math.
        dynamicCellsAdapter = new DynamicCellsAdapter(subscriptionManager, getSectionLoader(), DynamicCardSubSectionTransformer.transform(rawSubSections));
        recyclerView.setAdapter(dynamicCellsAdapter);

        // Kept in a field so the deferred scroll in handleNewHighlightedItem can scroll with an
        // offset.
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(dynamicCellsAdapter);
        recyclerView.addItemDecoration(headersDecoration);

        dynamicCellsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                headersDecoration.invalidateHeaders();
            }
        });

        // Content events are dispatched on the UI thread queue because they update the adapter and
        // views.
        subscriptionManager.add(cardSection.observableContent().subscribe(onContentChanged(), UiThreadDispatchQueue.getSharedInstance()));
        // The value returned by attach is held by the subscription manager, so it is cancelled
        // with the content subscription in onDestroyView.
        subscriptionManager.add(cardSection.attach());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_RAW_SUB_SECTION, (Serializable) rawSubSections);
    }

    @Override
    public void onDestroyView()
    {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        // The highlight tokens are not held by the subscription manager, so each is cancelled and
        // cleared here on its own.
        SCRATCHCancelableManager.safeCancel(highLightedSubSectionToken);
        highLightedSubSectionToken = null;
        SCRATCHCancelableManager.safeCancel(highLightedItemToken);
        highLightedItemToken = null;
        super.onDestroyView();
    }

    private SCRATCHObservable.Callback<List<DynamicCardSubSection>> onContentChanged()
    {
        return new SCRATCHObservable.Callback<List<DynamicCardSubSection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DynamicCardSubSection> eventData)
            {
                // Stored before the highlight subscription so handleNewHighlightedSubSection
                // indexes into the new list.
                rawSubSections = eventData;
                dynamicCellsAdapter.setSubSections(DynamicCardSubSectionTransformer.transform(rawSubSections));
                // The previous index subscription is cancelled first, so only one is active at a
                // time.
                SCRATCHCancelableManager.safeCancel(highLightedSubSectionToken);
                highLightedSubSectionToken = cardSection.highlightedSubSectionIndex().subscribe(new SCRATCHObservable.Callback<Integer>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer data)
                    {
                        handleNewHighlightedSubSection(data);
                    }
                }, UiThreadDispatchQueue.getSharedInstance());

                showRecyclerView();
            }
        };
    }

    private void handleNewHighlightedSubSection(Integer data)
    {
        // Any item subscription for the previous sub section is dropped, even when the new index
        // is negative, so its events stop scrolling the list.
        SCRATCHCancelableManager.safeCancel(highLightedItemToken);
        highLightedItemToken = null;
        if (data >= 0)
        {
            // Computed once and captured, so every item event for this sub section reuses the same
            // offset.
            final int itemsCountInPrecedingSections = getItemsCountInPrecedingSections(data, rawSubSections);
            // An index past the end of the list is ignored, and so is a negative one by the check
            // above.
            if (rawSubSections.size() > data)
            {
                DynamicCardSubSection subSection = rawSubSections.get(data);
                // Only sub sections with items expose a highlighted item index; other kinds get no
                // item subscription.
                if (subSection instanceof DynamicCardSubSectionWithItems)
                {
                    DynamicCardSubSectionWithItems subSectionWithItems = (DynamicCardSubSectionWithItems) subSection;
                    highLightedItemToken = subSectionWithItems.highlightedItemIndex().subscribe(new SCRATCHObservable.Callback<Integer>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer data)
                        {
                            handleNewHighlightedItem(data, itemsCountInPrecedingSections);
                        }
                    }, UiThreadDispatchQueue.getSharedInstance());
                }
            }
        }
    }

    private void handleNewHighlightedItem(Integer data, int itemsCountInPrecedingSections)
    {
        if (data >= 0)
        {
            // Flattened list position, for example offset 4 plus item index 2 gives position 6.
            final int newScrollPosition = itemsCountInPrecedingSections + data;
            // A zero measured height means the list has not been laid out yet, so the scroll is
            // deferred to a layout listener.
            if (recyclerView.getMeasuredHeight() > 0)
            {
                recyclerView.scrollToPosition(newScrollPosition);
            }
            else
            {
                // Defer the scroll until the list has been measured
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                    {
                        // The listener stays registered across layouts until one gives a non-zero
                        // height, then removes itself so it scrolls only once.
                        if (v.getMeasuredHeight() > 0)
                        {
                            v.removeOnLayoutChangeListener(this);
                            // Offset 0 aligns the item's top with the top of the list.
                            layoutManager.scrollToPositionWithOffset(newScrollPosition, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts list rows before the given sub section. A sub section with items adds its item count
     * and any other kind adds one. For sub sections [3 items, no items, 2 items] and index 2, the
     * result is 3 + 1 = 4. An index at or past the end returns 0.
     */
    private int getItemsCountInPrecedingSections(Integer highlightedSubSectionIndex, List<DynamicCardSubSection> dynamicCardSubSections)
    {
        int itemsCountInPrecedingSections = 0;
        if (highlightedSubSectionIndex < dynamicCardSubSections.size())
        {
            for (int i = 0; i < highlightedSubSectionIndex; i++)
            {
                DynamicCardSubSection dynamicCardSubSection = dynamicCardSubSections.get(i);
                if (dynamicCardSubSection instanceof DynamicCardSubSectionWithItems)
                {
                    DynamicCardSubSectionWithItems withItems = (DynamicCardSubSectionWithItems) dynamicCardSubSection;
                    itemsCountInPrecedingSections += withItems.getItems().size();
                }
                else
                {
                    itemsCountInPrecedingSections++;
                }
            }
        }
        return itemsCountInPrecedingSections;
    }

    private void showRecyclerView()
    {
        // Switches only when the second child is not already displayed, so repeated content events
        // leave the animator alone.
        if (viewAnimator.getDisplayedChild() != 1)
        {
            viewAnimator.setDisplayedChild(1);
        }
    }
}
