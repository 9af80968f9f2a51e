/*
 * Turns a VOD asset into three text lines for a series-page cell. The lines are the formatted
 * season/episode number as the title, then the episode title and the formatted price as details.
 * The list is returned as a plain ArrayList that callers can modify.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.ArrayList;
import java.util.List;

public class VodAssetForSeriesPageToCellTextListAdaptor implements SCRATCHFunction<VodAsset, List<CellText>>
{
    public static final VodAssetForSeriesPageToCellTextListAdaptor sharedInstance = new VodAssetForSeriesPageToCellTextListAdaptor();

    @Override
    public List<CellText> apply(VodAsset vodAsset)
    {
        final String episodeNumber = ProgramUtils.formatSeriesEpisodeNumber(vodAsset.getSeasonNumber(), vodAsset.getEpisodeNumber());
        // The price is read from the asset in cents and passed to the dollars-only formatter.
        final String price = CadCurrencyFormatter.formatPriceDollarsOnly(vodAsset.getPriceInCents());
        final List<CellText> cellTextList = new ArrayList<CellText>();
        cellTextList.add(new CellTextImpl(episodeNumber, CellText.Style.TITLE, 1));
        cellTextList.add(new CellTextImpl(vodAsset.getEpisodeTitle(), CellText.Style.DETAILS, 1));
        cellTextList.add(new CellTextImpl(price, CellText.Style.DETAILS, 1));
        return cellTextList;
    }
}
