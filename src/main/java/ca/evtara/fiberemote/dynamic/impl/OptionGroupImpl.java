/*
 * Base implementation of an option group that holds its items as key, label and message records,
 * with subclasses deciding what selected means through isSelected and itemClicked. Selection
 * changes reach listeners through notifyItemSelectedStateChanged, which wraps the group, index and
 * new state in one event. The event field is transient and is recreated both in the constructor
 * and in readObject, so a deserialized group has a fresh event with no listeners. Static helpers
 * scan a list of groups and collect the keys of selected or unselected items whose runtime type
 * fits a given class.
 */
package ca.evtara.fiberemote.dynamic.impl;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaViewImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class OptionGroupImpl<K> extends MetaViewImpl implements OptionGroup
{

    public String headerTitle;

    protected transient ScratchEventImpl<ItemSelectedStateChangedEventData> onItemSelectedStateChanged;
    protected List<ItemImpl<K>> items = new ArrayList<ItemImpl<K>>();

    public boolean displayGroupHeader = true;

    protected SCRATCHObservableImpl<Boolean> isSectionVisible = new SCRATCHObservableImpl<Boolean>(true, true);

    public OptionGroupImpl(Serializable viewId)
    {
        super(viewId);
        initializeTransients();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Default fields such as items and the visibility observable are restored first; the event
        // is rebuilt afterwards because it was not written.
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        onItemSelectedStateChanged = new ScratchEventImpl<ItemSelectedStateChangedEventData>(false);
    }

    public List<ItemImpl<K>> getItems()
    {
        return items;
    }

    /**
     * Each item goes through addItem rather than being copied in bulk, so subclasses that override
     * addItem keep their parallel state in step. The previous list is replaced, not cleared.
     */
    public void setItems(List<? extends ItemImpl<K>> newItems)
    {
        items = new ArrayList<ItemImpl<K>>();
        for (ItemImpl<K> newItem : newItems)
        {
            addItem(newItem);
        }
    }

    @Override
    public SCRATCHObservable<Boolean> isSectionVisible()
    {
        return isSectionVisible;
    }

    @Override
    public int itemCount()
    {
        return items.size();
    }

    @Override
    public String headerTitle()
    {
        return headerTitle;
    }

    @Override
    public boolean displayGroupHeader()
    {
        return displayGroupHeader;
    }

    @Override
    public String getItemLabel(int index)
    {
        return items.get(index).getLabel();
    }

    @Override
    public String getItemMessage(int index)
    {
        return items.get(index).getMessage();
    }

    public K getItemKey(int index)
    {
        return items.get(index).getKey();
    }

    @Override
    public ScratchEvent<ItemSelectedStateChangedEventData> onItemSelectedStateChanged()
    {
        return onItemSelectedStateChanged;
    }

    @Override
    public List<String> getAllItemLabels()
    {
        ArrayList<String> allLabels = new ArrayList<String>();
        for (ItemImpl<K> item : items)
        {
            allLabels.add(item.getLabel());
        }
        return allLabels;
    }

    protected void notifyItemSelectedStateChanged(int index, boolean newSelectedState)
    {
        ItemSelectedStateChangedEventData itemSelectedStateChangedEventData = new ItemSelectedStateChangedEventData(this, index, newSelectedState);
        onItemSelectedStateChanged.notifyEvent(itemSelectedStateChangedEventData);
    }

    public static <T> List<T> findAllSelectedKeysOfType(Class<T> keyClass, List<OptionGroup> optionGroups)
    {
        return findItemsOfKeyType(keyClass, optionGroups, true);
    }

    public static <T> List<T> findAllNotSelectedKeysOfType(Class<T> keyClass, List<OptionGroup> optionGroups)
    {
        return findItemsOfKeyType(keyClass, optionGroups, false);
    }

    private static <T> List<T> findItemsOfKeyType(Class<T> keyClass, List<OptionGroup> optionGroups, boolean pickSelected)
    {
        List<T> matchingSelectedItems = new ArrayList<T>();
        List<OptionGroup> optionGroupsCopy = new ArrayList<OptionGroup>(optionGroups); // prevent concurrent modification
        for (OptionGroup optionGroup : optionGroupsCopy)
        {
            // Every group must be an OptionGroupImpl because the keys are read from its items
            // list; otherwise Validate throws IllegalArgumentException.
            Validate.isTrue(optionGroup instanceof OptionGroupImpl);
            OptionGroupImpl optionGroupImpl = (OptionGroupImpl) optionGroup;
            for (int i = 0; i < optionGroupImpl.itemCount(); i++)
            {
                // Example: a radio group of AUTO, HIGH, MEDIUM, LOW with index 2 selected yields
                // [MEDIUM] when pickSelected is true and [AUTO, HIGH, LOW] when it is false.
                if (pickSelected ? optionGroup.isSelected(i) : !optionGroup.isSelected(i))
                {
                    Item item = (Item) optionGroupImpl.items.get(i);
                    // The key's runtime class is tested, so subclasses and implementers of
                    // keyClass also match, while keys of other types in the same groups are
                    // skipped.
                    if (keyClass.isAssignableFrom(item.getKey().getClass()))
                    {
                        matchingSelectedItems.add((T) item.getKey());
                    }
                }
            }
        }
        return matchingSelectedItems;
    }

    public void addItem(ItemImpl<K> item)
    {
        items.add(item);
    }

    public ItemImpl<K> addItemSource(ItemSource<K> item)
    {
        // the item source itself is used as the key
        ItemImpl<K> newItem = new ItemImpl<K>((K) item, item.getLabel());
        addItem(newItem);
        return newItem;
    }

    /**
     * One option entry: the key identifies it for lookups such as setSelectedKey, the label is
     * fixed at construction, and the message is an empty string until setMessage is called.
     */
    public static class ItemImpl<K> implements Item
    {

        private String message = "";

        public boolean enabled = true;

        public final K key;

        private final String label;

        public ItemImpl(K key, String label)
        {
            this.key = key;
            this.label = label;
        }

        public String getLabel()
        {
            return label;
        }

        public String getMessage()
        {
            return message;
        }

        @Override
        public K getKey()
        {
            return key;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }


    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public OptionGroupImpl<K> setHeaderTitle(String title)
    {
        headerTitle = title;
        return this;
    }

}
