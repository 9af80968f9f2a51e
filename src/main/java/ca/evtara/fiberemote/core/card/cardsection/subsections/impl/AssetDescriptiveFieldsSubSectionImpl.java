/*
 * Card subsection whose descriptive fields live in a public list that is always present and that
 * callers fill directly.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;

import java.util.ArrayList;
import java.util.List;

public class AssetDescriptiveFieldsSubSectionImpl extends BaseDynamicCardSubSectionImpl implements AssetDescriptiveFieldsSubSection
{
    /**
     * The list is final and created empty here, so getDescriptiveFields never returns null;
     * callers add to this same list instead of replacing it.
     */
    public final List<String> descriptiveFieldList = new ArrayList<String>();

    @Override
    public List<String> getDescriptiveFields()
    {
        return descriptiveFieldList;
    }
}
