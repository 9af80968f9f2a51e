/*
 * Base for views that show a list of keyed, labelled items under an optional header, and that
 * report selection changes and clicks through observables. Subclasses decide what selection means
 * and call notifyItemSelectedStateChanged and notifyItemClicked when their state changes. The two
 * event observables are transient, so they are rebuilt by initializeTransients both in the
 * constructor and in readObject. Static helpers collect the keys of selected or unselected items
 * of a given type across several groups.
 */
package ca.evtara.fiberemote.core.dynamic.impl;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaViewImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class OptionGroupImpl<K> extends MetaViewImpl implements OptionGroup
{
    /**
     * Exposed as is by getItems, so changes made through that list bypass addItem and any per-item
     * state a subclass keeps alongside it.
     */
    protected List<ItemImpl<K>> items = new ArrayList<>();
    public boolean displayGroupHeaderField = true;
    public String headerTitleField;
    public String headerMessageField;
    protected final SCRATCHObservableImpl<Boolean> isSectionVisible = new SCRATCHObservableImpl<>(true, true);

    public OptionGroupImpl(Serializable viewId)
    {
        super(viewId);
        // Virtual call made from the constructor: subclass overrides run before the subclass's own
        // field initializers.
        initializeTransients();
    }

    protected transient SCRATCHObservableImpl<ItemSelectedStateChangedEventData> onItemSelectedStateChanged;

    protected transient SCRATCHObservableImpl<ItemSelectedStateChangedEventData> onItemClicked;


    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        // Restores the serialized fields first, then recreates the transient observables that
        // default deserialization leaves null.
        inputStream.defaultReadObject();
        initializeTransients();
    }

    protected void initializeTransients()
    {
        // Fresh observables carry no subscribers, so listeners registered before serialization are
        // not restored.
        onItemSelectedStateChanged = new SCRATCHObservableImpl<ItemSelectedStateChangedEventData>(false);
        onItemClicked = new SCRATCHObservableImpl<ItemSelectedStateChangedEventData>(false);
    }

    public List<ItemImpl<K>> getItems()
    {
        return items;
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
        return headerTitleField;
    }

    @Override
    public String headerMessage()
    {
        return headerMessageField;
    }

    @Override
    public boolean displayGroupHeader()
    {
        return displayGroupHeaderField;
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

    @Override
    public K getItemKey(int index)
    {
        return items.get(index).getKey();
    }

    public int getItemIndexForKey(K key)
    {
        // indexOf compares with equals and returns the first match or -1; the key list is rebuilt
        // on every call.
        return getAllItemKeys().indexOf(key);
    }

    @Override
    public SCRATCHObservable<ItemSelectedStateChangedEventData> onItemSelectedStateChanged()
    {
        return onItemSelectedStateChanged;
    }

    public SCRATCHObservable<ItemSelectedStateChangedEventData> onItemClicked()
    {
        return onItemClicked;
    }

    @Override
    public List<Object> getAllItemKeys()
    {
        // Builds a new list on each call, in item order, so callers may change it without touching
        // the group.
        ArrayList<Object> allKeys = new ArrayList<Object>();
        for (ItemImpl<K> item : items)
        {
            allKeys.add(item.getKey());
        }
        return allKeys;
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

    protected void notifyItemClicked(int index, boolean newSelectedState)
    {
        // The click payload reuses the selected-state event type and reports the state that the
        // subclass has just applied.
        final ItemSelectedStateChangedEventData itemClickedEventData = new ItemSelectedStateChangedEventData(this, index, newSelectedState);
        onItemClicked.notifyEvent(itemClickedEventData);
    }

    protected void notifyItemSelectedStateChanged(int index, boolean newSelectedState)
    {
        final ItemSelectedStateChangedEventData itemSelectedStateChangedEventData = new ItemSelectedStateChangedEventData(this, index, newSelectedState);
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
        // Iterating a snapshot means changes made to the caller's list during the loop do not
        // affect this walk.
        List<OptionGroup> optionGroupsCopy = new ArrayList<OptionGroup>(optionGroups);
        for (OptionGroup optionGroup : optionGroupsCopy)
        {
            // Only OptionGroupImpl instances are accepted, because the loop reads their items list
            // directly.
            Validate.isTrue(optionGroup instanceof OptionGroupImpl);

            final OptionGroupImpl optionGroupImpl = (OptionGroupImpl) optionGroup;
            for (int i = 0; i < optionGroupImpl.itemCount(); i++)
            {
                // Selection is asked of the group itself, so each subclass's own rule applies: a
                // checkbox state or a single radio index.
                if (pickSelected ? optionGroup.isSelected(i) : !optionGroup.isSelected(i))
                {
                    Item item = (Item) optionGroupImpl.items.get(i);
                    // isAssignableFrom also matches subclasses: with keyClass Number, an Integer
                    // key 5 from a selected item is added. Results follow group order, then item
                    // index order.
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
        // The source object itself becomes the key, and its label is copied once when the item is
        // created.
        final ItemImpl<K> newItem = new ItemImpl(item, item.getLabel());
        // Going through addItem lets overrides add per-item state, such as an initial checkbox
        // state.
        addItem(newItem);
        return newItem;
    }

    public OptionGroupImpl<K> setHeaderTitle(String headerTitle)
    {
        this.headerTitleField = headerTitle;
        // Returns this so setup calls can be chained.
        return this;
    }

    /**
     * Immutable key and label; only the message can change after creation.
     */
    public static class ItemImpl<K> implements Item
    {
        public final K key;
        private final String label;
        /**
         * Starts as an empty string rather than null, so getItemMessage returns a non-null string
         * until setMessage is called.
         */
        private String message = "";
        public final boolean enabled = true;

        public ItemImpl(K key, String label)
        {
            super();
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
}
