/*
 * Keeps a checkbox state for every item of an option group, so any number of items can be selected
 * at once. Entries in itemsCheckedState line up by index with the inherited item list, and addItem
 * keeps the two lists the same length. Each write goes through setSelected or setCheckedState,
 * which store the new state and then publish a selected-state event followed by a checked-state
 * event. itemClicked toggles an item through setSelected and then publishes the click event.
 */
package ca.evtara.fiberemote.core.dynamic.impl;

import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.dynamic.CheckedState;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckboxGroupImpl<K> extends OptionGroupImpl<K> implements CheckboxGroup<K>
{
    /**
     * Has no initializer on purpose: the superclass constructor calls initializeTransients before
     * this class's field initializers run, so an initializer here would overwrite the observable
     * created there.
     */
    private transient SCRATCHObservableImpl<ItemCheckedStateChangedEventData> onItemCheckedStateChanged;

    /**
     * Parallel to items: entry i is the state of item i, and it starts as UNCHECKED when addItem
     * runs.
     */
    final List<CheckedState> itemsCheckedState = new ArrayList<>();

    public CheckboxGroupImpl()
    {
        super(null);
    }

    public CheckboxGroupImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        // Runs both at construction and after deserialization, through the superclass readObject,
        // because this transient observable is not serialized.
        onItemCheckedStateChanged = new SCRATCHObservableImpl<>(false);
    }

    @Override
    public void addItem(ItemImpl<K> item)
    {
        super.addItem(item);
        // Appending after the superclass add keeps the index of this state equal to the index of
        // its item.
        itemsCheckedState.add(CheckedState.UNCHECKED);
    }

    @Override
    public boolean isSelected(int index)
    {
        // Any state other than UNCHECKED counts as selected.
        return checkedStateToSelectedState(itemsCheckedState.get(index));
    }

    @Override
    public CheckedState checkedStateAtIndex(int index)
    {
        return itemsCheckedState.get(index);
    }

    public CheckedState checkedStateForKey(K key)
    {
        int index = getItemIndexForKey(key);
        // getItemIndexForKey returns -1 for an unknown key, which is turned into null here instead
        // of an index error.
        return index < 0 ? null : itemsCheckedState.get(index);
    }


    @Override
    public void itemClicked(int index)
    {
        final boolean newSelectedState;
        if (!isSelected(index))
        {
            newSelectedState = true;
        }
        else
        {
            newSelectedState = false;
        }
        // Example: item 2 is CHECKED, so a click stores UNCHECKED and fires selected false, then
        // checked UNCHECKED, then click false; click listeners therefore see the updated state.
        setSelected(index, newSelectedState);
        notifyItemClicked(index, newSelectedState);
    }

    @Override
    public void setSelected(int index, boolean isSelected)
    {
        final CheckedState newCheckedState = selectedStateToCheckedState(isSelected);
        // Old and new states are not compared, so both events fire even when the state stays the
        // same; an index outside the list throws IndexOutOfBoundsException.
        itemsCheckedState.set(index, newCheckedState);

        notifyItemSelectedStateChanged(index, isSelected);
        notifyItemCheckedStateChanged(index, newCheckedState);
    }

    @Override
    public void setCheckedState(int index, CheckedState checkedState)
    {
        itemsCheckedState.set(index, checkedState);

        // Selected listeners get a boolean derived from the state, so any state other than
        // UNCHECKED reaches them as true.
        notifyItemSelectedStateChanged(index, checkedStateToSelectedState(checkedState));
        notifyItemCheckedStateChanged(index, checkedState);
    }

    @Override
    public SCRATCHObservable<ItemCheckedStateChangedEventData> onItemCheckedStateChanged()
    {
        return onItemCheckedStateChanged;
    }

    private void notifyItemCheckedStateChanged(int index, CheckedState newCheckedState)
    {
        final ItemCheckedStateChangedEventData itemCheckedStateChangedEventData = new ItemCheckedStateChangedEventData(this, index, newCheckedState);
        onItemCheckedStateChanged.notifyEvent(itemCheckedStateChangedEventData);
    }

    private boolean checkedStateToSelectedState(CheckedState checkedState)
    {
        return checkedState != CheckedState.UNCHECKED;
    }

    private CheckedState selectedStateToCheckedState(boolean selectedState)
    {
        return selectedState ? CheckedState.CHECKED : CheckedState.UNCHECKED;
    }

}
