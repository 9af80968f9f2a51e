/*
 * Single-selection option group whose selection is an observable index starting at 0, so the first
 * item counts as selected before any choice is made. Clicks, programmatic index changes and key
 * lookups all go through setSelectedIndex. It publishes the new index, then fires a deselect event
 * for the old index and a select event for the new one.
 */
package ca.evtara.fiberemote.dynamic.impl;

import ca.evtara.fiberemote.dynamic.RadioGroup;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class RadioGroupImpl<K> extends OptionGroupImpl<K> implements RadioGroup
{

    protected SCRATCHObservableImpl<Integer> selectedIndex = new SCRATCHObservableImpl<Integer>(true, 0);

    public RadioGroupImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    public int getSelectedIndex()
    {
        return selectedIndex.getLastResult();
    }

    @Override
    public void setSelectedIndex(int newSelectedIndex)
    {
        int currentSelectedIndex = selectedIndex.getLastResult();
        if (newSelectedIndex != currentSelectedIndex)
        {
            int oldSelectedIndex = currentSelectedIndex;
            selectedIndex.notifyEvent(newSelectedIndex);
            notifyItemSelectedStateChanged(oldSelectedIndex, false);
            notifyItemSelectedStateChanged(newSelectedIndex, true);
        }
    }

    public boolean setSelectedKey(Object keyToSelect)
    {
        int idx = 0;
        for (ItemImpl<K> item : items)
        {
            // Keys are compared with equals on each item's key; with no match, the selection is
            // left as it was and false is returned.
            if (item.key.equals(keyToSelect))
            {
                setSelectedIndex(idx);
                return true;
            }
            idx++;
        }
        return false;
    }

    @Override
    public SCRATCHObservable<Integer> selectedIndex()
    {
        return selectedIndex;
    }

    @Override
    public boolean isSelected(int index)
    {
        return index == selectedIndex.getLastResult();
    }

    @Override
    public void itemClicked(int index)
    {
        setSelectedIndex(index);
    }

    public RadioGroupImpl<K> setIsSectionVisible(boolean newIsVisibleValue)
    {
        isSectionVisible.notifyEvent(newIsVisibleValue);
        return this;
    }

    public K getSelectedKey()
    {
        // Reads the key at the current index; with the default index 0, this is the first item's
        // key until something else is selected.
        int selectedIndex = getSelectedIndex();
        ItemImpl<K> selectedItem = items.get(selectedIndex);
        return selectedItem.key;
    }

}
