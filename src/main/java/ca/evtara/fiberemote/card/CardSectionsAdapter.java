/*
 * Feeds a view pager one page per card section, creating each page's fragment from the section's
 * type and naming each tab from the section. FragmentStatePagerAdapter calls getItem when a page
 * needs a fragment and getCount for the page total. Both read the same list, which the adapter
 * keeps by reference and does not copy.
 */
package ca.evtara.fiberemote.card;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ca.evtara.fiberemote.card.sections.DynamicCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.OnDemandCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.PersonsCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ProgramsCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.RecordingsCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ShowtimesCellsCardSectionFragment;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.core.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.core.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.core.card.cardsection.VodAssetsListCardSection;

import java.util.List;

public class CardSectionsAdapter extends FragmentStatePagerAdapter
{
    /**
     * Index i of this list is page i; because the list is shared, changes to it reach the pager
     * only once the adapter is notified.
     */
    private final List<CardSection> cardSections;

    public CardSectionsAdapter(FragmentManager fragmentManager, List<CardSection> cardSections)
    {
        super(fragmentManager);
        this.cardSections = cardSections;
    }

    @Override
    public Fragment getItem(int index)
    {
        // An index outside 0 to getCount() - 1 throws from the list lookup.
        CardSection cardSection = cardSections.get(index);
        CardSection.Type sectionType = cardSection.getSectionType();

        // Each cast must match the section's actual class; RECORDINGS expects the same
        // ProgramListCardSection class as PROGRAMS but gets its own fragment.
        switch (sectionType) {
            case PROGRAMS:
                return ProgramsCellsCardSectionFragment.newInstance((ProgramListCardSection) cardSection);
            case SHOWTIMES:
                return ShowtimesCellsCardSectionFragment.newInstance((ScheduleItemListCardSection) cardSection);
            case ON_DEMAND:
                return OnDemandCellsCardSectionFragment.newInstance((VodAssetsListCardSection) cardSection);
            case PEOPLE:
                return PersonsCellsCardSectionFragment.newInstance((PeopleCardSection) cardSection);
            case RECORDINGS:
                return RecordingsCellsCardSectionFragment.newInstance((ProgramListCardSection) cardSection);
            case DYNAMIC:
                return DynamicCellsCardSectionFragment.newInstance((DynamicCardSection) cardSection);
            default:
                // A type without a case fails loudly, naming the type and the section's class,
                // instead of returning a null page.
                throw new RuntimeException("No fragment associated with section type "
                                           + sectionType
                                           + " of instance of "
                                           + cardSection.getClass()
                                                        .getSimpleName());
        }
    }

    @Override
    public int getCount()
    {
        return cardSections.size();
    }

    @Override
    public CharSequence getPageTitle(int index)
    {
        CardSection cardSection = cardSections.get(index);
        // Dynamic sections carry their own name; every other type takes its type's localized
        // label, so two sections of the same non-dynamic type show the same title.
        if (cardSection.getSectionType() == CardSection.Type.DYNAMIC) {
            DynamicCardSection dynamicCardSection = (DynamicCardSection) cardSection;
            return dynamicCardSection.getSectionName();
        } else {
            return cardSection.getSectionType()
                              .getLocalizedString()
                              .get();
        }
    }
}
