/*
 * Turns a string into a CellText, reading style and line count from marker words inside the text.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;

public class FakeDynamicItemUtils
{

    public static CellText stringToCellText(String valueInHumanReadableFormat)
    {
        CellText.Style style = CellText.Style.DETAILS;
        if (valueInHumanReadableFormat.contains("TITLE"))
        {
            style = CellText.Style.TITLE;
        }
        int linesCount = 1;
        // WRAP2 wins over WRAP3; "TITLE WRAP2 x" gives TITLE style and 2 lines, with the markers
        // kept in the text.
        if (valueInHumanReadableFormat.contains("WRAP2"))
        {
            linesCount = 2;
        }
        else if (valueInHumanReadableFormat.contains("WRAP3"))
        {
            linesCount = 3;
        }
        return new CellTextImpl(valueInHumanReadableFormat, style, linesCount);
    }
}
