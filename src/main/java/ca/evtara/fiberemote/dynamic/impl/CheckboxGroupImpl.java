/*
 * Option group that allows several items to be selected at once, keeping a per-item Boolean list
 * parallel to the inherited items list.
 */
package ca.evtara.fiberemote.dynamic.impl;

import ca.evtara.fiberemote.dynamic.CheckboxGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckboxGroupImpl<K> extends OptionGroupImpl<K> implements CheckboxGroup
{

    List<Boolean> itemsSelectedState = new ArrayList<Boolean>();

    public CheckboxGroupImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    public void addItem(ItemImpl<K> item)
    {
        super.addItem(item);
        itemsSelectedState.add(Boolean.FALSE);
    }

    @Override
    public void setItems(List<? extends ItemImpl<K>> newItems)
    {
        // Cleared first because the superclass rebuilds items through addItem, which this class
        // overrides to append one FALSE per item, so the two lists stay the same length.
        itemsSelectedState.clear();
        super.setItems(newItems);
    }

    @Override
    public boolean isSelected(int index)
    {
        return itemsSelectedState.get(index);
    }

    @Override
    public void itemClicked(int index)
    {
        boolean currentValue = isSelected(index);
        itemsSelectedState.set(index, !currentValue);
        notifyItemSelectedStateChanged(index, !currentValue);
    }

    /**
     * Changes the state without firing the selection-changed event, unlike itemClicked.
     */
    public void setSelected(int index, boolean isSelected)
    {
        itemsSelectedState.set(index, isSelected);
    }

}
