/*
 * Single-choice option group: one observable holds the selected index, starting at -1 for no
 * selection. Clicks and key lookups both go through setSelectedIndex. That method updates the
 * index observable first, then fires a deselect event for the previous item and a select event for
 * the new one. Selection is derived from the index alone, so there is no per-item state to keep in
 * sync with items.
 */
package ca.evtara.fiberemote.core.dynamic.impl;

import ca.evtara.fiberemote.core.dynamic.RadioGroup;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class RadioGroupImpl<K> extends OptionGroupImpl<K> implements RadioGroup
{
    protected final SCRATCHObservableImpl<Integer> selectedIndex = new SCRATCHObservableImpl<Integer>(true, -1);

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
        final int oldSelectedIndex = selectedIndex.getLastResult();
        // Reselecting the current index does nothing, so clicking the selected item never
        // deselects it; the check also comes before validation, so passing -1 while nothing is
        // selected is silently accepted.
        if (newSelectedIndex != oldSelectedIndex)
        {
            Validate.isTrue(newSelectedIndex >= 0 && newSelectedIndex < items.size());
            // Published before the per-item events, so index subscribers see the new value first.
            selectedIndex.notifyEvent(newSelectedIndex);
            // On the first selection oldSelectedIndex is -1, so there is no item to deselect.
            if (oldSelectedIndex >= 0)
            {
                notifyItemSelectedStateChanged(oldSelectedIndex, false);
            }
            notifyItemSelectedStateChanged(newSelectedIndex, true);
        }
    }

    @Override
    public boolean setSelectedKey(Object keyToSelect)
    {
        boolean found = false;
        int idx = 0;
        for (ItemImpl<K> item : items)
        {
            // Stops at the first item whose key equals the argument; if no key matches, it returns
            // false and the selection is left unchanged.
            if (item.key.equals(keyToSelect))
            {
                setSelectedIndex(idx);
                found = true;
                break;
            }
            idx++;
        }
        return found;

    }

    @Override
    public SCRATCHObservable<Integer> selectedIndex()
    {
        return selectedIndex;
    }

    @Override
    public boolean isSelected(int index)
    {
        // Unlike the checkbox group, out-of-range indexes fail validation here instead of reaching
        // a list lookup.
        Validate.isTrue(index >= 0 && index < items.size());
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

    @Override
    public K getSelectedKey()
    {
        final int selectedIndex = getSelectedIndex();
        // Requires a current selection: while the index is still -1, validation fails.
        Validate.isTrue(selectedIndex >= 0 && selectedIndex < items.size());
        final ItemImpl<K> selectedItem = items.get(selectedIndex);
        return selectedItem.key;
    }
}
