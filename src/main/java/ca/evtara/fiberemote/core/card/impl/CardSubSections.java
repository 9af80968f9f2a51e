/*
 * Collects the optional sections of a card, then fixes them into an ordered list. Code in the same
 * package assigns any of the five section fields, then calls initializeAvailableSubSections once.
 * That call keeps the non-null sections in a fixed order: description, show times, people, series
 * on demand, debug info.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.DebuggingInfoCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicDescriptionSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.PeopleCardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.ShowTimesCardSection;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardSubSections implements Serializable {

    /**
     * Null until initializeAvailableSubSections runs, so getSectionList returns null before then.
     */
    private List<CardSection> sectionList;
    DynamicDescriptionSection descriptionCardSectionDynamic;
    ShowTimesCardSection showTimesCardSection;
    PeopleCardSectionImpl peopleCardSection;
    SeriesOnDemandCardSection seriesOnDemandCardSection;
    DebuggingInfoCardSection debugInfoCardSection;

    private void addSectionIfNotNull(List<CardSection> sectionList, CardSection sectionToTest) {
        if (sectionToTest != null) {
            sectionList.add(sectionToTest);
        }
    }

    public void initializeAvailableSubSections() {
        // A second call fails this check, so the list is built at most once. Setting a section
        // field after that call does not change the list.
        Validate.isTrue(sectionList == null);
        sectionList = new ArrayList<CardSection>();

        addSectionIfNotNull(sectionList, descriptionCardSectionDynamic);
        addSectionIfNotNull(sectionList, showTimesCardSection);
        addSectionIfNotNull(sectionList, peopleCardSection);
        addSectionIfNotNull(sectionList, seriesOnDemandCardSection);
        addSectionIfNotNull(sectionList, debugInfoCardSection);
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<CardSection> getSectionList() {
        return sectionList;
    }

}
