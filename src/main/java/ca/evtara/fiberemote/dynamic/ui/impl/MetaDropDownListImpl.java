/*
 * Creates drop-down lists whose items come from enum constants, through the shared
 * initializeFromEnum helper of SingleChoiceMetaViewImpl.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.ui.MetaDropDownList;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MetaDropDownListImpl<K> extends SingleChoiceMetaViewImpl<K> implements MetaDropDownList
{
    public static <K extends OptionGroup.ItemSource> MetaDropDownListImpl<K> createFromEnum(Class<K> enumClass,
                                                                                            String headerTitle)
    {
        // Uses every constant in declaration order; for example an enum with A, B, C yields the
        // three items A, B, C.
        return createFromEnumWithValues(enumClass, headerTitle, Arrays.asList(enumClass.getEnumConstants()));
    }

    public static <K extends OptionGroup.ItemSource> MetaDropDownListImpl<K> createFromEnumWithValues(
            Class<K> enumClass,
            String headerTitle,
            List<K> enumValues)
    {
        // The enum Class object itself serves as the view id, since Class is Serializable.
        return initializeFromEnum(new MetaDropDownListImpl<K>(enumClass), enumValues, headerTitle);
    }

    public MetaDropDownListImpl(Serializable viewId)
    {
        super(viewId);
    }
}
