/*
 * Turns an on-demand search result into the text lines of its cell: series name, title and
 * season/episode through the generic adaptor, padded with an on-demand subtitle. The shared
 * instance keeps no state, so one object serves every call.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GenericAssetToCellTextListAdaptor;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetSearchResultItemToCellTextListAdapter implements SCRATCHFunction<AssetSearchResultItem, List<CellText>>
{
    public static final AssetSearchResultItemToCellTextListAdapter sharedInstance = new AssetSearchResultItemToCellTextListAdapter();

    @Override
    public List<CellText> apply(AssetSearchResultItem assetSearchResultItem)
    {
        GenericAssetToCellTextListAdaptor genericAssetToString = new GenericAssetToCellTextListAdaptor(
                assetSearchResultItem.getSeriesName(),
                assetSearchResultItem.getTitle(),
                assetSearchResultItem.getSeasonNumber(),
                assetSearchResultItem.getEpisodeNumber());
        // The result is a mutable list, so the padding below can append to it.
        ArrayList<CellTextImpl> textList = genericAssetToString.transform(2);

        // There is no channel name & start date, but we want to keep a consistent
        // layout, so we add the on-demand subtitle instead.
        if (textList.size() < 2)
            textList.add(new CellTextImpl(CoreLocalizedStrings.ON_DEMAND_CELL_SUB_TITLE.get(), CellText.Style.DETAILS, 1));

        // Callers get a read-only view, so they cannot change the cell's lines.
        return Collections.unmodifiableList(textList);
    }
}
