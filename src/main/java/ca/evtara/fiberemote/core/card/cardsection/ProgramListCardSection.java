/*
 * Card section yielding ProgramSearchResultItem lists as content and Cell lists as observable
 * content.
 */
package ca.evtara.fiberemote.core.card.cardsection;

import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.List;

public interface ProgramListCardSection extends CardSection<List<ProgramSearchResultItem>, List<Cell>> {

}
