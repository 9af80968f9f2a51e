/*
 * Reorders language items so that the item for the current language comes first, and keeps the
 * others in their given order in a new list.
 */
package ca.evtara.fiberemote.dynamiccontent.filters;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentFiltersUtil
{
    public static List<OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>> sortDefaultLanguageAsFirstItem(List<OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>> itemList)
    {
        final List<OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>> sortedList = new ArrayList<OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language>>();

        for (OptionGroupImpl.ItemImpl<CoreLocalizedStrings.Language> item : itemList) {
            // Each match is inserted at index 0, so with several matches the last one met ends up
            // first; for [A, B(current), C] the result is [B, A, C].
            if (item.getKey() == CoreLocalizedStrings.getCurrentLanguage()) {
                sortedList.add(0, item);
            }
            else {
                sortedList.add(item);
            }
        }
        return sortedList;
    }
}
