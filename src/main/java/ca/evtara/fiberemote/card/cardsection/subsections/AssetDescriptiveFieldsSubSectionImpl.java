/*
 * Starts with an empty mutable list that callers fill through the public field or the returned
 * list, because the getter hands out that same instance.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import java.util.ArrayList;
import java.util.List;

public class AssetDescriptiveFieldsSubSectionImpl implements AssetDescriptiveFieldsSubSection
{
    public final List<String> descriptiveFieldList;

    public AssetDescriptiveFieldsSubSectionImpl()
    {
        descriptiveFieldList =  new ArrayList<>();
    }

    @Override
    public List<String> getDescriptiveFields()
    {
        return this.descriptiveFieldList;
    }
}
