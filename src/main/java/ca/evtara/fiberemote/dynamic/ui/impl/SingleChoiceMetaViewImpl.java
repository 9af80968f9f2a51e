/*
 * Bases single-choice views on RadioGroupImpl and offers a helper that fills one from enum-like
 * values.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.dynamic.ui.MetaViewSingleChoice;

import java.io.Serializable;
import java.util.Collection;

public class SingleChoiceMetaViewImpl<K> extends RadioGroupImpl<K> implements MetaViewSingleChoice
{
    public SingleChoiceMetaViewImpl(Serializable viewId)
    {
        super(viewId);
    }

    /**
     * Sets the header title, then adds one item per value in the collection's iteration order,
     * labelled with its getLabel(); it returns the same instance typed as its subclass so
     * factories can return it directly.
     */
    static <T extends SingleChoiceMetaViewImpl<K>, K extends OptionGroup.ItemSource> T initializeFromEnum(
            T radioGroup,
            Collection<K> enumValues,
            String headerTitle)
    {
        radioGroup.headerTitle = headerTitle;
        for (K enumValue : enumValues)
        {
            radioGroup.addItem(new OptionGroupImpl.ItemImpl<>(enumValue, enumValue.getLabel()));
        }
        return radioGroup;
    }
}
