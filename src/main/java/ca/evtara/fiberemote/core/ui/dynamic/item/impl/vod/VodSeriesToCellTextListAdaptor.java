/*
 * Turns a series excerpt into two cell text entries: the series name as a title of up to two
 * lines, then a one-line details subtitle. The subtitle is the same localized on-demand string for
 * every series. One shared stateless instance serves all callers.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.vod.impl.VodSeriesExcerpt;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.ArrayList;
import java.util.List;

public class VodSeriesToCellTextListAdaptor implements SCRATCHFunction<VodSeriesExcerpt, List<CellText>> {

    public static final VodSeriesToCellTextListAdaptor sharedInstance = new VodSeriesToCellTextListAdaptor();

    @Override
    public List<CellText> apply(VodSeriesExcerpt input) {
        List<CellText> cellTextList = new ArrayList<CellText>(2);
        cellTextList.add(new CellTextImpl(
                SCRATCHStringUtils.defaultString(input.getName()), // title
                CellText.Style.TITLE,
                2)); // maxLineCount
        // The subtitle text does not depend on the input and is looked up from localized strings
        // on each apply.
        cellTextList.add(new CellTextImpl(
                CoreLocalizedStrings.APP_ON_DEMAND_SUBTITLE.get(), // subtitle
                CellText.Style.DETAILS,
                1)); // maxLineCount
        return cellTextList;
    }
}
