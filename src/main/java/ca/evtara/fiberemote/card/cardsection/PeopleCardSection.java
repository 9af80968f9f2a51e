/*
 * Card section whose onSectionDataFetched event carries a list of Person entries.
 */
package ca.evtara.fiberemote.card.cardsection;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.core.operation.ScratchEvent;

import java.util.List;

public interface PeopleCardSection extends CardSection
{
    ScratchEvent<List<Person>> onSectionDataFetched();
}
