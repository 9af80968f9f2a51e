/*
 * Decides how a program's title, secondary title, season number and episode number become the text
 * lines of a cell. The default `generateCellTextList` hands the four values to
 * `GenericAssetToCellTextListAdaptor` and returns its transformed list. `SKIP_SERIES_TITLE`
 * overrides that method: it runs the default first and reduces the result to a single `TITLE`
 * line.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GenericAssetToCellTextListAdaptor;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;

/**
 * Accept a {@link String} title, a {@link String} secondaryTitle, a season and an episode number and return a generated list of {@link CellText}
 */
public enum ProgramCellTextLinesFormatter {
    SERIES_AND_EPISODE_TITLE,
    SKIP_SERIES_TITLE {
        @Override
        public ArrayList<CellTextImpl> generateCellTextList(final String title, final String secondaryTitle, int seasonNumber, int episodeNumber) {
            // The default output is reused, so both constants share the same line-building rules.
            // Only the choice of which line survives differs.
            ArrayList<CellTextImpl> superResult = super.generateCellTextList(title, secondaryTitle, seasonNumber, episodeNumber);
            ArrayList<CellTextImpl> result = new ArrayList<CellTextImpl>();
            // The second line wins when it exists and is not blank. Otherwise the first line's
            // text is used. Either way exactly one line is returned, restyled as `TITLE`.
            if (superResult.size() >= 2 && SCRATCHStringUtils.isNotBlank(superResult.get(1).getText())) {
                result.add(new CellTextImpl(superResult.get(1).getText(), CellText.Style.TITLE, 2));
            } else {
                result.add(new CellTextImpl(superResult.get(0).getText(), CellText.Style.TITLE, 2));
            }
            return result;
        }
    };

    public ArrayList<CellTextImpl> generateCellTextList(final String title, final String secondaryTitle, int seasonNumber, int episodeNumber) {
        return new GenericAssetToCellTextListAdaptor(title, secondaryTitle, seasonNumber, episodeNumber).transform(1);
    }
}
