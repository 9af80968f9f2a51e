/*
 * Flattens card sub-sections into the rows the sub-section list shows. Each aggregate critic
 * sub-section becomes one row per critic, and every other sub-section passes through in place, so
 * the input order is kept. The input list is only read, and a new list is returned.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import ca.evtara.fiberemote.card.cardsection.subsections.CinocheCriticsSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.RottenTomatoesCriticsSubSection;
import ca.evtara.fiberemote.vod.CinocheCritic;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;

import java.util.ArrayList;
import java.util.List;

public class DynamicCardSubSectionTransformer
{
    /**
     * Example: [A, Rotten Tomatoes with 3 critics, Cinoche with 2] becomes [A, header, rt1, rt2,
     * rt3, c1, c2]. Neither the input nor any getCritics result may be null, because both are
     * iterated directly.
     */
    public static List<DynamicCardSubSection> transform(List<DynamicCardSubSection> dynamicCardSubSections)
    {
        List<DynamicCardSubSection> transformedSections = new ArrayList<>(dynamicCardSubSections.size());

        for (DynamicCardSubSection dynamicCardSubSection : dynamicCardSubSections)
        {
            if (dynamicCardSubSection instanceof RottenTomatoesCriticsSubSection)
            {
                RottenTomatoesCriticsSubSection subSection = (RottenTomatoesCriticsSubSection)dynamicCardSubSection;

                List<RottenTomatoesCritic> critics = subSection.getCritics();

                // Added even when the critics list is empty, which leaves a header row with
                // nothing under it.
                transformedSections.add(new CriticSubSectionHeaderImpl());

                for (RottenTomatoesCritic critic : critics)
                {
                    transformedSections.add(new RottenTomatoesCriticSubSectionImpl(critic));
                }
            }
            else if (dynamicCardSubSection instanceof CinocheCriticsSubSection)
            {
                CinocheCriticsSubSection subSection = (CinocheCriticsSubSection)dynamicCardSubSection;

                List<CinocheCritic> critics = subSection.getCritics();

                // No header row here, unlike the Rotten Tomatoes branch.
                for (CinocheCritic critic : critics)
                {
                    transformedSections.add(new CinocheCriticSubSectionImpl(critic));
                }
            }
            else
            {
                transformedSections.add(dynamicCardSubSection);
            }
        }

        return transformedSections;
    }
}
