/*
 * Pairs one subsection item with a section title so the pair can sit in a list of dynamic
 * subsections and report the title through HeaderCardSubSection. Both values are public final
 * fields set once in the constructor and never changed.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.BaseDynamicCardSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;

public class DynamicCardSubSectionItemWrapper extends BaseDynamicCardSubSectionImpl implements HeaderCardSubSection, DynamicCardSubSection
{
    public final String sectionTitle;
    public final DynamicCardSubSectionItem item;

    public DynamicCardSubSectionItemWrapper(String sectionTitle, DynamicCardSubSectionItem item)
    {
        this.sectionTitle = sectionTitle;
        this.item = item;
    }

    @Override
    public String getTitle()
    {
        return this.sectionTitle;
    }

    /**
     * Only delegates to the base class, so the wrapper's attached state is exactly the inherited
     * one.
     */
    @Override
    public boolean isAttached()
    {
        return super.isAttached();
    }
}
