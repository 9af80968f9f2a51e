/*
 * Single-choice view base built on RadioGroupImpl, with a shared helper that fills any subclass
 * from a collection of labelled item sources such as enum constants.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaViewSingleChoice;

import java.io.Serializable;
import java.util.Collection;

public class SingleChoiceMetaViewImpl<K> extends RadioGroupImpl<K> implements MetaViewSingleChoice
{
    public SingleChoiceMetaViewImpl(Serializable viewId)
    {
        super(viewId);
    }

    /**
     * Writes the header fields directly, then adds one item per value in collection order,
     * labelled by that value's getLabel. It returns the same view typed as the subclass, so the
     * factories can return it unchanged. An empty collection leaves only the header set.
     */
    static <T extends SingleChoiceMetaViewImpl<K>, K extends OptionGroup.ItemSource> T initializeFromEnum(T radioGroup, Collection<K> enumValues, String headerTitle, String headerMessage)
    {
        radioGroup.headerTitleField = headerTitle;
        radioGroup.headerMessageField = headerMessage;
        for (K enumValue : enumValues)
        {
            radioGroup.addItem(new OptionGroupImpl.ItemImpl<>(enumValue, enumValue.getLabel()));
        }
        return radioGroup;
    }
}
