/*
 * Turns a VOD asset into cell text lines. The generic asset adaptor builds them from series name,
 * episode title, and season and episode numbers. When that yields fewer than two lines, one
 * on-demand subtitle line is appended. For example, one generic line becomes two, while zero
 * becomes one. The result is returned unmodifiable.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GenericAssetToCellTextListAdaptor;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VodAssetToCellTextListAdaptor implements SCRATCHFunction<VodAsset, List<CellText>>
{
    public static final VodAssetToCellTextListAdaptor sharedInstance = new VodAssetToCellTextListAdaptor();

    @Override
    public List<CellText> apply(VodAsset vodAsset)
    {
        GenericAssetToCellTextListAdaptor genericAssetToCellTextListAdaptor = new GenericAssetToCellTextListAdaptor(vodAsset.getSeriesName(), vodAsset.getEpisodeTitle(), vodAsset.getSeasonNumber(),
                vodAsset.getEpisodeNumber());
        ArrayList<CellTextImpl> cellTextList = genericAssetToCellTextListAdaptor.transform(2);
        // Only a single subtitle line is added, so an empty generic result still ends up with just
        // one line.
        if (cellTextList.size() < 2)
        {
            cellTextList.add(new CellTextImpl(CoreLocalizedStrings.ON_DEMAND_CELL_SUB_TITLE.get(), CellText.Style.DETAILS, 1));
        }

        return Collections.unmodifiableList(cellTextList);
    }
}
