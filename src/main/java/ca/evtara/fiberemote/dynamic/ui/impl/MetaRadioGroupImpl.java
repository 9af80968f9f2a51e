/*
 * Adds an observable item size, MEDIUM by default, to the single-choice behaviour inherited from
 * SingleChoiceMetaViewImpl.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.ui.MetaRadioGroup;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaRadioGroupImpl<K> extends SingleChoiceMetaViewImpl<K> implements MetaRadioGroup
{
    private SCRATCHObservableImpl<RadioItemSize> radioItemTextSize = new SCRATCHObservableImpl<>(true, RadioItemSize.MEDIUM);

    public MetaRadioGroupImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    public SCRATCHObservable<MetaRadioGroup.RadioItemSize> itemsSize()
    {
        return radioItemTextSize;
    }

    public MetaRadioGroupImpl setItemSize(RadioItemSize textSize)
    {
        // Publishes the new size to subscribers of itemsSize() and returns this so calls can
        // chain.
        this.radioItemTextSize.notifyEvent(textSize);
        return this;
    }
}
