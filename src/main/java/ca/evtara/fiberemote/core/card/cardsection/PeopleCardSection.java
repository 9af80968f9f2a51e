/*
 * Card section yielding Person lists as content and Cell lists as observable content.
 */
package ca.evtara.fiberemote.core.card.cardsection;

import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.List;

public interface PeopleCardSection extends CardSection<List<Person>, List<Cell>> {

}
