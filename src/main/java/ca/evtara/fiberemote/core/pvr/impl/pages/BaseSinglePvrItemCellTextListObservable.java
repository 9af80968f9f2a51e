/*
 * Produces the text lines of a recording cell as a cold observable. On connection it subscribes to
 * the program detail stream. Each detail result becomes at most two title lines from the formatter
 * plus one line with the formatted start date. When the detail lookup fails, the recording's own
 * title and episode title are used instead. A new list is emitted only when it differs from the
 * last one.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseSinglePvrItemCellTextListObservable extends SCRATCHColdObservable<List<CellText>> {

    private final BaseSinglePvrItem pvrItem;
    private final ProgramCellTextLinesFormatter programCellTextLinesFormatter;
    private final SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable;
    private final ProgramStartDateFormatting startDateFormatting;
    private final SCRATCHDateProvider dateProvider;
    private final DateFormatter dateFormatter;

    public BaseSinglePvrItemCellTextListObservable(BaseSinglePvrItem pvrItem, SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable, ProgramCellTextLinesFormatter programCellTextLinesFormatter, ProgramStartDateFormatting startDateFormatting, SCRATCHDateProvider dateProvider, DateFormatter dateFormatter) {
        this.pvrItem = pvrItem;
        this.programCellTextLinesFormatter = programCellTextLinesFormatter;
        this.programDetailObservable = programDetailObservable;
        this.startDateFormatting = startDateFormatting;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
    }

    /**
     * The detail subscription goes through a callback built with the given subscription manager,
     * tying it to this connection.
     */
    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        programDetailObservable.subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<ProgramDetail>>(subscriptionManager) {
            @Override
            protected void onEvent(SCRATCHObservableStateData<ProgramDetail> data) {
                String title;
                String episodeTitle;
                int episodeNumber;
                int seasonNumber;
                // On success, the title, episode title, and season and episode numbers all come
                // from the program detail.
                if (data.isSuccess()) {
                    final ProgramDetail programDetail = data.getData();
                    seasonNumber = programDetail.getSeasonNumber();
                    episodeNumber = programDetail.getEpisodeNumber();
                    title = programDetail.getTitle();
                    episodeTitle = programDetail.getEpisodeTitle();
                } else {
                    title = pvrItem.getTitle();
                    episodeTitle = pvrItem.getEpisodeTitle();
                    // Without details, season and episode are passed as 0 to the formatter.
                    seasonNumber = 0;
                    episodeNumber = 0;
                }

                final ArrayList<CellTextImpl> cellTextList = programCellTextLinesFormatter.generateCellTextList(title, episodeTitle, seasonNumber, episodeNumber);
                // The formatter must return at most two lines, so the finished list holds at most
                // three.
                Validate.isTrue(cellTextList.size() <= 2);
                final String recordingTime = startDateFormatting.formatDate(pvrItem.getStartDate(), dateProvider, dateFormatter);
                // The start time always comes last, in DETAILS style. It uses the item's own start
                // date, not the program detail's.
                cellTextList.add(new CellTextImpl(recordingTime, CellText.Style.DETAILS, 1));

                // An unmodifiable copy view is emitted, so subscribers cannot alter the list.
                notifyEventIfChanged(Collections.<CellText>unmodifiableList(cellTextList));
            }
        });
    }
}
