/*
 * Radio-group single-choice view that adds an observable item size, MEDIUM by default, to what
 * SingleChoiceMetaViewImpl provides.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaRadioGroup;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaRadioGroupImpl<K> extends SingleChoiceMetaViewImpl<K> implements MetaRadioGroup
{
    private final SCRATCHObservableImpl<RadioItemSize> itemsSize = new SCRATCHObservableImpl<>(true, RadioItemSize.MEDIUM);

    public MetaRadioGroupImpl(Serializable viewId)
    {
        super(viewId);
    }

    public MetaRadioGroupImpl()
    {
        this(null);
    }

    @Override
    public SCRATCHObservable<RadioItemSize> itemsSize()
    {
        return itemsSize;
    }

    public MetaRadioGroupImpl setItemSize(RadioItemSize textSize)
    {
        // notifyEvent publishes even when the size is unchanged, and null is passed through.
        itemsSize.notifyEvent(textSize);
        return this;
    }
}
