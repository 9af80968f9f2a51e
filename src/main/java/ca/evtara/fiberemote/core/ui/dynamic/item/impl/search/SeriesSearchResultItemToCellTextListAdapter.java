/*
 * Maps a series search result to a single title-styled text line.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.Collections;
import java.util.List;

public class SeriesSearchResultItemToCellTextListAdapter implements SCRATCHFunction<SeriesSearchResultItem, List<CellText>>
{
    public static final SeriesSearchResultItemToCellTextListAdapter sharedInstance = new SeriesSearchResultItemToCellTextListAdapter();

    @Override
    public List<CellText> apply(SeriesSearchResultItem assetSearchResultItem)
    {
        CellText title = new CellTextImpl(assetSearchResultItem.getTitle(), CellText.Style.TITLE, 3);

        // A one-entry immutable list, so series cells always show the title line only.
        return Collections.singletonList(title);
    }
}
