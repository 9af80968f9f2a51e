/*
 * Card section yielding AssetsSearchResultItem lists as content and observing sub-sections that
 * each hold Cell lists.
 */
package ca.evtara.fiberemote.core.card.cardsection;

import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.List;

public interface VodAssetsListCardSection extends CardSection<List<AssetsSearchResultItem>, List<CardSubSection<List<Cell>>>> {

}
