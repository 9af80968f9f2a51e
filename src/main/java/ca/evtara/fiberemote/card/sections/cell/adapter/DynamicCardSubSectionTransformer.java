/*
 * Flattens card sub-sections into one entry per displayed row, keeping input order. Rotten
 * Tomatoes critic sub-sections become a header entry followed by one entry per critic. Cinoche
 * critic sub-sections become one entry per critic with no header. Sub-sections with items become
 * one wrapper per item, and all other sub-sections pass through unchanged.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import ca.evtara.fiberemote.card.sections.cell.subsection.CinocheCriticSubSectionImpl;
import ca.evtara.fiberemote.card.sections.cell.subsection.CriticSubSectionHeaderImpl;
import ca.evtara.fiberemote.card.sections.cell.subsection.DynamicCardSubSectionItemWrapper;
import ca.evtara.fiberemote.card.sections.cell.subsection.RottenTomatoesCriticSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.CinocheCriticsSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSectionWithItems;
import ca.evtara.fiberemote.core.card.cardsection.subsections.RottenTomatoesCriticsSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.vod.CinocheCritic;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;

import java.util.ArrayList;
import java.util.List;

public class DynamicCardSubSectionTransformer {
    public static List<DynamicCardSubSection> transform(List<DynamicCardSubSection> dynamicCardSubSections) {
        // Input size is only a starting capacity; the result grows past it whenever a sub-section
        // expands into several entries.
        List<DynamicCardSubSection> transformedSections = new ArrayList<>(dynamicCardSubSections.size());
        for (DynamicCardSubSection dynamicCardSubSection : dynamicCardSubSections) {
            // Critic types are tested before DynamicCardSubSectionWithItems, so a sub-section that
            // matches both is expanded as critics.
            if (dynamicCardSubSection instanceof RottenTomatoesCriticsSubSection) {
                RottenTomatoesCriticsSubSection subSection = (RottenTomatoesCriticsSubSection) dynamicCardSubSection;
                List<RottenTomatoesCritic> critics = subSection.getCritics();
                // The header is added before the loop runs, so it appears even for an empty critic
                // list; e.g. two critics give three entries: header, critic, critic.
                transformedSections.add(new CriticSubSectionHeaderImpl());
                for (RottenTomatoesCritic critic : critics) {
                    transformedSections.add(new RottenTomatoesCriticSubSectionImpl(critic));
                }
            } else if (dynamicCardSubSection instanceof CinocheCriticsSubSection) {
                CinocheCriticsSubSection subSection = (CinocheCriticsSubSection) dynamicCardSubSection;
                List<CinocheCritic> critics = subSection.getCritics();
                for (CinocheCritic critic : critics) {
                    transformedSections.add(new CinocheCriticSubSectionImpl(critic));
                }
            } else if (dynamicCardSubSection instanceof DynamicCardSubSectionWithItems) {
                DynamicCardSubSectionWithItems subSection = (DynamicCardSubSectionWithItems) dynamicCardSubSection;
                List<DynamicCardSubSectionItem> items = subSection.getItems();
                for (DynamicCardSubSectionItem item : items) {
                    // The parent sub-section itself is not added, so each wrapper takes the
                    // parent's title along with its item.
                    transformedSections.add(new DynamicCardSubSectionItemWrapper(subSection.getTitle(), item));
                }
            } else {
                // Types with nothing to expand stay as one row each.
                transformedSections.add(dynamicCardSubSection);
            }
        }
        return transformedSections;
    }
}
