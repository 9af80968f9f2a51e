/*
 * Turns a series excerpt into the text for a series-page cell: one title entry allowed up to three
 * lines, with no subtitle. A single shared stateless instance is meant to be reused.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.vod.impl.VodSeriesExcerpt;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.ArrayList;
import java.util.List;

public class VodSeriesPageToCellTextListAdaptor implements SCRATCHFunction<VodSeriesExcerpt, List<CellText>> {

    public static final VodSeriesPageToCellTextListAdaptor sharedInstance = new VodSeriesPageToCellTextListAdaptor();

    @Override
    public List<CellText> apply(VodSeriesExcerpt input) {
        List<CellText> cellTextList = new ArrayList<CellText>(2);
        // The name goes through defaultString before display, and the list ends up with exactly
        // one entry even though capacity 2 is reserved.
        cellTextList.add(new CellTextImpl(
                SCRATCHStringUtils.defaultString(input.getName()), // title
                CellText.Style.TITLE,
                3)); // maxLineCount
        return cellTextList;
    }
}
