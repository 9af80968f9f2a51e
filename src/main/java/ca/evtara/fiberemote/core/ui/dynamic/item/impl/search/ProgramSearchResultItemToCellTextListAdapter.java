/*
 * Builds a program result's cell text: title and episode title with season/episode through the
 * generic adaptor, padded to two lines, then a start date formatted relative to now. The formatter
 * and the clock come from the global environment, so it must be set up before apply is called.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GenericAssetToCellTextListAdaptor;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgramSearchResultItemToCellTextListAdapter implements SCRATCHFunction<ProgramSearchResultItem, List<CellText>>
{
    public static final ProgramSearchResultItemToCellTextListAdapter sharedInstance = new ProgramSearchResultItemToCellTextListAdapter();

    @Override
    public List<CellText> apply(ProgramSearchResultItem input)
    {
        GenericAssetToCellTextListAdaptor genericAssetToString = new GenericAssetToCellTextListAdaptor(input.getTitle(), input.getEpisodeTitle(), input.getSeasonNumber(), input.getEpisodeNumber());
        // The result is mutable, so the padding and the date below can be appended.
        ArrayList<CellTextImpl> textList = genericAssetToString.transform(1);

        // There is no channel name, but we want to keep a consistent layout, so we add a variant without any text instead.
        if (textList.size() < 2)
        {
            textList.add(new CellTextImpl("", CellText.Style.DETAILS, 1));
        }

        // Uses the current environment's clock, so the same item can read differently depending on
        // when the cell text is built, for example today versus a named day.
        String dateTime = DateFormatterUtils.formatRelativeDateAndTime(EnvironmentFactory.currentEnvironment.provideDateFormatterService(),
                EnvironmentFactory.currentEnvironment.provideDateProvider().now(), input.getStartDate(), DateFormatter.DateFormat.LONG_MONTH_LONG_DAY);
        textList.add(new CellTextImpl(dateTime, CellText.Style.DETAILS, 1));

        return Collections.unmodifiableList(textList);
    }

}
