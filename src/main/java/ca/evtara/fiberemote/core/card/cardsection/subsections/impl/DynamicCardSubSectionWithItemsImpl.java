/*
 * Mutable card subsection holding a title, an item list and an observable index of the highlighted
 * item. Title and items are plain fields set through setters and written by default serialization.
 * The observable is transient and is rebuilt both in the constructor and after deserialization, so
 * it exists on every instance. setHighlightedItemIndex pushes a new index to anyone observing
 * highlightedItemIndex.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSectionWithItems;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class DynamicCardSubSectionWithItemsImpl extends BaseDynamicCardSubSectionImpl implements DynamicCardSubSectionWithItems
{

    private List<DynamicCardSubSectionItem> items;
    private String title;
    private transient SCRATCHObservableImpl<Integer> highlightedItemIndex;
    
    public DynamicCardSubSectionWithItemsImpl()
    {
        initializeTransients();
    }

    /**
     * Custom deserialization hook: default fields are restored first, then the observable is
     * recreated, because a transient field would otherwise come back null.
     */
    private void readObject(final ObjectInputStream input) throws IOException, ClassNotFoundException
    {
        input.defaultReadObject();
        initializeTransients();
    }

    protected void initializeTransients()
    {
        // The observable starts at -1, which lies below any valid list index.
        highlightedItemIndex = new SCRATCHObservableImpl<Integer>(true, -1);
    }

    @Override
    public List<DynamicCardSubSectionItem> getItems()
    {
        return items;
    }

    public void setItems(List<DynamicCardSubSectionItem> items)
    {
        this.items = items;
    }

    @Override
    public SCRATCHObservable<Integer> highlightedItemIndex()
    {
        return highlightedItemIndex;
    }
    
    public void setHighlightedItemIndex(int index)
    {
        // The index is not checked against the size of items before it is emitted.
        highlightedItemIndex.notifyEvent(index);
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

}
