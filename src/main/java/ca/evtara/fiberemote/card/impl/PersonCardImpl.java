/*
 * Card for a Person taken from program detail. Its title is the person's name, its artwork comes
 * from PersonCardArtworkManager, and it has no buttons. It always reports its content as playable.
 * Its two sections, scheduled programs and on-demand content, are both looked up by the person's
 * id.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.card.PersonCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.impl.cardsection.PersonOnDemandCardSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.PersonScheduleItemCardSectionImpl;

import java.util.ArrayList;
import java.util.List;

public class PersonCardImpl extends CardImpl implements PersonCard
{
    private final Person person;

    public PersonCardImpl(Person person)
    {
        super();
        this.person = person;
        // The person is dereferenced here, so a null person fails at construction.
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
        final String personId = person.getId();
        // The id is read once and shared by both sections, which are rebuilt on every call.
        sections.add(new PersonScheduleItemCardSectionImpl(CardSection.Type.PROGRAMS, personId));
        sections.add(new PersonOnDemandCardSectionImpl(CardSection.Type.ON_DEMAND, personId));
        return sections;
    }

    @Override
    public List<CardButton> getButtonList()
    {
        // Returns a new, empty, mutable list on each call.
        return new ArrayList<CardButton>();
    }
}
