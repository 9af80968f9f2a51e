/*
 * Converts a program detail into display text cells by passing its title, episode title, season
 * number and episode number to the generic asset adaptor and calling transform(2) on it; a null
 * input throws at getTitle.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GenericAssetToCellTextListAdaptor;

import com.dralanor.scratch.core.event.SCRATCHFunction;

import java.util.Collections;
import java.util.List;

public class ProgramDetailToCellTextListAdaptor implements SCRATCHFunction<ProgramDetail, List<CellText>>
{

    public static final ProgramDetailToCellTextListAdaptor sharedInstance = new ProgramDetailToCellTextListAdaptor();

    @Override
    public List<CellText> apply(ProgramDetail input)
    {
        List<? extends CellText> innerList = new GenericAssetToCellTextListAdaptor(
                input.getTitle(),
                input.getEpisodeTitle(),
                input.getSeasonNumber(),
                input.getEpisodeNumber()).transform(2);
        // Wrapping in an unmodifiable view also turns the List<? extends CellText> into a
        // List<CellText>, which returning innerList directly could not do.
        return Collections.unmodifiableList(innerList);
    }
}
