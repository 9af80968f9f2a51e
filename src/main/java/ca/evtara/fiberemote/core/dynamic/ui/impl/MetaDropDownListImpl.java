/*
 * Builds drop-down single-choice views from enum types whose constants supply their own labels.
 * Both createFromEnum overloads list every enum constant in declaration order and pass it to
 * createFromEnumWithValues. That method creates the view with the enum class as its view id and
 * lets the shared initializeFromEnum set the header and add the items.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDropDownList;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MetaDropDownListImpl<K> extends SingleChoiceMetaViewImpl<K> implements MetaDropDownList
{
    public static <K extends OptionGroup.ItemSource> MetaDropDownListImpl<K> createFromEnum(Class<K> enumClass, String headerTitle, String headerMessage)
    {
        return MetaDropDownListImpl.createFromEnumWithValues(enumClass, headerTitle, headerMessage, Arrays.asList(enumClass.getEnumConstants()));
    }

    public static <K extends OptionGroup.ItemSource> MetaDropDownListImpl<K> createFromEnum(Class<K> enumClass, String headerTitle)
    {
        // This overload leaves the header message null.
        return MetaDropDownListImpl.createFromEnumWithValues(enumClass, headerTitle, null, Arrays.asList(enumClass.getEnumConstants()));
    }

    public static <K extends OptionGroup.ItemSource> MetaDropDownListImpl<K> createFromEnumWithValues(Class<K> enumClass, String headerTitle, String headerMessage, List<K> enumValues)
    {
        // The Class object serves as the view id, so two lists built from the same enum share one
        // id.
        MetaDropDownListImpl<K> radioGroup = new MetaDropDownListImpl<>(enumClass);
        return MetaDropDownListImpl.initializeFromEnum(radioGroup, enumValues, headerTitle, headerMessage);
    }

    public MetaDropDownListImpl(Serializable viewId)
    {
        super(viewId);
    }
}
