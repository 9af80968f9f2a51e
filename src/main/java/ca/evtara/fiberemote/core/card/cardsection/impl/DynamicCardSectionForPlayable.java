/*
 * Shows a card section whose entries are tied to playables and highlights the entry matching the
 * current value of the playable observable. Whenever the list of sub-sections changes, or the
 * section is attached, it holds a single subscription to that observable. Each event walks the
 * sub-sections, flags the matching items and records which sub-section and item are highlighted.
 * An empty sub-section list is swapped for a fixed "no data" layout. Item selections are passed on
 * to the Callback given to the constructor.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.DataNotAvailableTextSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.DynamicCardSubSectionWithItemsImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.SeparatorSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForPlayable;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicCardSectionImpl;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper to handle common functionality with dynamic card section based on {@link ca.evtara.fiberemote.core.playback.service.parameter.Playable}
 */
public abstract class DynamicCardSectionForPlayable extends DynamicCardSectionImpl
{

    /**
     * Source of the currently playing item; every value it sends redraws the highlight.
     */
    protected final SCRATCHObservable<Playable> playable;

    /**
     * Token of the single live highlight subscription, or null when none is held; it is not given
     * to the subscription manager, so it is released only by detachIsPlayableHighlighted.
     */
    private transient SCRATCHObservable.Token isPlayableHighlightedToken;

    /**
     * Receives selections forwarded by ItemCallback.
     */
    private final transient Callback callback;

    public DynamicCardSectionForPlayable(CoreLocalizedStrings sectionName, DynamicCardSection.DynamicType dynamicType, SCRATCHObservable<Playable> playable, Callback callback)
    {
        super(sectionName, dynamicType);
        this.playable = playable;
        this.callback = callback;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Re-subscribes against the sub-sections already published, so an attach after a detach
        // still highlights the current playable.
        attachIsPlayableHighlighted(subSections.getLastResult());
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
        // Needed because the highlight token is kept outside the subscription manager.
        detachIsPlayableHighlighted();
    }

    @Override
    public void setSubSections(List<DynamicCardSubSection> subSections)
    {
        super.setSubSections(subSections);
        // An empty list is replaced by the no-result layout, which calls this method again with
        // three entries and so takes the first branch on that second call.
        if (subSections.size() > 0)
        {
            attachIsPlayableHighlighted(subSections);
        }
        else
        {
            setNoResult();
        }
    }

    private void attachIsPlayableHighlighted(List<DynamicCardSubSection> subSections)
    {
        // Dropping the old subscription first keeps one listener alive, so events are never
        // applied to a stale list.
        detachIsPlayableHighlighted();

        // Covers the null last result that the attach path can pass in.
        if (subSections != null && !subSections.isEmpty())
        {
            isPlayableHighlightedToken = playable.subscribe(new PlayableCallback(subSections));
        }
    }

    private void detachIsPlayableHighlighted()
    {
        if (isPlayableHighlightedToken != null)
        {
            isPlayableHighlightedToken.unsubscribe();
            isPlayableHighlightedToken = null;
        }
    }

    protected List<DynamicCardSubSection> createSingleDynamicCardSubSectionWithItems(List<DynamicCardSubSectionItem> dynamicCardSubSectionItems)
    {
        List<DynamicCardSubSection> dynamicCardSubSectionWithItems = new ArrayList<DynamicCardSubSection>();
        // An empty input yields an empty list, which setSubSections turns into the no-result
        // layout.
        if (dynamicCardSubSectionItems.size() > 0)
        {
            dynamicCardSubSectionWithItems.add(createDynamicCardSubSectionWithItems(dynamicCardSubSectionItems, null));
        }
        return dynamicCardSubSectionWithItems;
    }

    protected DynamicCardSubSectionWithItemsImpl createDynamicCardSubSectionWithItems(List<DynamicCardSubSectionItem> dynamicCardSubSectionItems, String title)
    {
        DynamicCardSubSectionWithItemsImpl dynamicCardSubSectionWithItems = new DynamicCardSubSectionWithItemsImpl();
        dynamicCardSubSectionWithItems.setItems(dynamicCardSubSectionItems);
        dynamicCardSubSectionWithItems.setTitle(title);
        return dynamicCardSubSectionWithItems;
    }

    protected DynamicCardSubSectionItemForPlayable.Callback dynamicCardSubSectionItemForPlayableCallback()
    {
        // Each call builds a new forwarder; they all route to the same outer callback.
        return new ItemCallback();
    }

    protected List<DynamicCardSubSection> getNoResultSections()
    {
        List<DynamicCardSubSection> list = new ArrayList<>();
        // Layout order is a large separator, the "no data" text, then a medium separator.
        list.add(new SeparatorSubSectionImpl(SeparatorSubSection.SeparatorSize.Large));
        list.add(new DataNotAvailableTextSubSectionImpl(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_NO_DATA_ON_DEMAND.get()));
        list.add(new SeparatorSubSectionImpl(SeparatorSubSection.SeparatorSize.Medium));
        return list;
    }

    protected void setNoResult()
    {
        setSubSections(getNoResultSections());
    }

    private class PlayableCallback implements SCRATCHObservable.Callback<Playable>
    {

        private final List<DynamicCardSubSection> subSections;

        public PlayableCallback(List<DynamicCardSubSection> subSectionsWeak)
        {
            this.subSections = subSectionsWeak;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable playable)
        {
            // -1 in both indexes means no item matches the playable.
            int highlightedSubSectionIndex = -1;
            int highlightedItemIndex = -1;
            // Indexes count every sub-section and every item, including ones that cannot be
            // highlighted, so they match positions in the full lists.
            int subSectionIndex = 0;

            for (DynamicCardSubSection subSection : subSections)
            {
                if (subSection instanceof DynamicCardSubSectionWithItemsImpl)
                {
                    DynamicCardSubSectionWithItemsImpl subSectionWithItems = (DynamicCardSubSectionWithItemsImpl) subSection;

                    int itemIndex = 0;
                    for (DynamicCardSubSectionItem item : subSectionWithItems.getItems())
                    {
                        if (item instanceof DynamicCardSubSectionItemImpl)
                        {
                            DynamicCardSubSectionItemImpl dynamicCardSubSectionItem = (DynamicCardSubSectionItemImpl) item;

                            final boolean isPlayableHighlighted = isPlayableHighlighted(playable, dynamicCardSubSectionItem);
                            dynamicCardSubSectionItem.setHighlighted(isPlayableHighlighted);

                            // A later match overwrites an earlier one, so the last matching item
                            // wins.
                            if (isPlayableHighlighted)
                            {
                                highlightedSubSectionIndex = subSectionIndex;
                                highlightedItemIndex = itemIndex;
                            }
                        }
                        itemIndex++;
                    }
                }
                subSectionIndex++;
            }
            // Set before the per-sub-section indexes, which the second pass below updates.
            setHighlightedSubSectionIndex(highlightedSubSectionIndex);

            // Second pass, because the winning position is known only after the first pass
            // finishes. For example, with sub-sections [separator, items(a, b, c)] and b matching,
            // sub-section 1 gets item index 1, and any other item sub-section gets -1.
            subSectionIndex = 0;
            for (DynamicCardSubSection subSection : subSections)
            {
                if (subSection instanceof DynamicCardSubSectionWithItemsImpl)
                {
                    DynamicCardSubSectionWithItemsImpl subSectionWithItems = (DynamicCardSubSectionWithItemsImpl) subSection;
                    subSectionWithItems.setHighlightedItemIndex(subSectionIndex == highlightedSubSectionIndex ? highlightedItemIndex : -1);
                }
                subSectionIndex++;
            }
        }

        private boolean isPlayableHighlighted(Playable playable, DynamicCardSubSectionItemImpl dynamicCardSubSectionItem)
        {
            boolean isHighlighted = false;
            // A null playable clears every highlight.
            if (playable != null)
            {
                Object key = dynamicCardSubSectionItem.getKey();

                // Keys that are not playables are compared directly with equals against the
                // playable.
                if (!(key instanceof Playable))
                {
                    isHighlighted = key.equals(playable);
                }
                else
                {
                    Playable keyPlayable = (Playable) key;
                    // Playable keys match on service access id and playback session type together,
                    // not on object identity.
                    final boolean isSameServiceAccessId = keyPlayable.getServiceAccessId().equals(playable.getServiceAccessId());
                    final boolean isSamePlaybackSessionType = keyPlayable.getPlaybackSessionType().equals(playable.getPlaybackSessionType());
                    if (isSameServiceAccessId && isSamePlaybackSessionType)
                    {
                        isHighlighted = true;
                    }
                }
            }
            return isHighlighted;
        }
    }

    /**
     * The callback used to send back UI actions to where the dynamic card section is used.
     */
    public interface Callback
    {
        /**
         * what to do when a {@link ca.evtara.fiberemote.core.playback.service.parameter.Playable} has been selected.
         * @param playable the playable which has been selected
         */
        void onPlayableSelected(Playable playable);
    }

    /**
     * Implementation of the item callback.
     */
    private class ItemCallback implements DynamicCardSubSectionItemForPlayable.Callback
    {
        @Override
        public void onPlayableSelected(Playable playable)
        {
            // Forwards to the callback supplied to the outer section.
            DynamicCardSectionForPlayable.this.callback.onPlayableSelected(playable);
        }
    }


}
