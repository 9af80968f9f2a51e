/*
 * Card for a person found by search, built from a search result item rather than a Person. Its
 * title is the name, its artwork comes from PersonCardArtworkManager, and it reports its content
 * as playable. It has no buttons. Its scheduled-program and on-demand sections are keyed by the
 * result's id.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.card.PersonCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.impl.cardsection.PersonOnDemandCardSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.PersonScheduleItemCardSectionImpl;
import ca.evtara.fiberemote.search.resultitem.PersonSearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class PersonSearchResultCardImpl extends CardImpl implements PersonCard
{
    private final PersonSearchResultItem person;

    public PersonSearchResultCardImpl(PersonSearchResultItem person)
    {
        super();
        this.person = person;
        // The result item is dereferenced here, so a null item fails at construction.
        this.cardArtworkManager = new PersonCardArtworkManager(person.getArtworks());
    }

    @Override
    public String getTitle()
    {
        return person.getName();
    }

    @Override
    public boolean isContentPlayable()
    {
        return true;
    }

    @Override
    public List<CardSection> getCardSections()
    {
        List<CardSection> sections = new ArrayList<CardSection>();
        // Both sections are rebuilt on every call with the same result id.
        sections.add(new PersonScheduleItemCardSectionImpl(CardSection.Type.PROGRAMS, person.getId()));
        sections.add(new PersonOnDemandCardSectionImpl(CardSection.Type.ON_DEMAND, person.getId()));
        return sections;
    }

    @Override
    public List<CardButton> getButtonList()
    {
        // Returns a new, empty, mutable list on each call.
        return new ArrayList<CardButton>();
    }
}
