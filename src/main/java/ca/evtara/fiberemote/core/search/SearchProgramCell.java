/*
 * A search-result cell for a scheduled TV program, built from a ProgramDetail plus its channel,
 * start date and duration. The constructor publishes the detail through the inherited
 * onProgramDetailUpdated observable and sets the title, the detail line and the NEW marker once.
 * Each attach publishes the channel and, when progress is enabled, recomputes progress on every
 * clock second through the subscription manager given to doAttach. Execution is passed to a
 * callback supplied at construction, and the cell can execute only when that callback is non-null.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetailExcerpt;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.impl.BaseRecordingCell;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.RecordingCell;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.TvShowCell;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Date;

public class SearchProgramCell extends BaseRecordingCell implements RecordingCell, TvShowCell {

    /**
     * Fallback for getChannelId, and the value published on onEpgChannelUpdated at each attach.
     */
    final private EpgChannel epgChannel;
    final private Route route;
    private final CellText titleText;
    private final CellText text1;
    private final CellText text2;
    private final CellMarker cellMarker;
    /**
     * May be null; canExecute then reports false and execute never calls it.
     */
    private final Executable.Callback<Cell> executeCallback;
    private final Date startDate;
    private final long durationInMinutes;
    /**
     * When false, doAttach sets up no clock subscription, so the progress observables are never
     * updated here.
     */
    private final boolean progressAvailable;
    private final SCRATCHClock clock;

    public SearchProgramCell(PvrService pvrService, DateProvider dateProvider, DateFormatter dateFormatter,
                             ProgramDetail programDetail, ArtworkService artworkService, EpgChannel epgChannel, Date startDate,
                             long durationInMinutes, boolean progressAvailable, SCRATCHClock clock, Route route,
                             Executable.Callback<Cell> executeCallback, boolean isNew) {
        super(pvrService, dateProvider, artworkService);
        this.epgChannel = epgChannel;
        this.route = route;
        this.executeCallback = executeCallback;
        this.startDate = startDate;
        this.durationInMinutes = durationInMinutes;
        this.progressAvailable = progressAvailable;
        this.clock = clock;

        // The detail is published at construction, before any attach, so the detail getters below
        // work on a freshly built cell.
        onProgramDetailUpdated.notifySuccess(programDetail);

        // Combines the program title with its short season and episode form.
        final String titleWithSeriesEpisodeNumberShort =  ProgramUtils.formatTitleWithSeriesEpisodeNumberShort(
                programDetail.getTitle(),
                programDetail.getSeasonNumber(),
                programDetail.getEpisodeNumber());
        titleText = new CellTextImpl(titleWithSeriesEpisodeNumberShort, CellText.Style.TITLE, 2);

        // ratings holds the episode title and is used only when the date cannot be formatted.
        final String ratings = programDetail.getEpisodeTitle();
        // The start date is formatted relative to dateProvider.now(), so the wording depends on
        // when the cell is built.
        String dateAndTime = DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, dateProvider.now(), startDate, DateFormatter.DateFormat.LONG_MONTH_LONG_DAY);
        boolean isDateTimeProvided = SCRATCHStringUtils.isNotEmpty(dateAndTime);
        if (!isDateTimeProvided) {
            // Fall back to the episode title when no date could be formatted
            dateAndTime = ratings;
        }
        text1 = new CellTextImpl(dateAndTime, CellText.Style.DETAILS, 1);
        // This cell never has a second detail line.
        text2 = null;

        // Fixed at construction from isNew; it does not change later.
        cellMarker = isNew ? CellMarker.NEW : CellMarker.NONE;
    }

    @Override
    public CellText getTitleText() {
        return titleText;
    }

    @Override
    public CellText getText1() {
        return text1;
    }

    @Override
    public CellText getText2() {
        return text2;
    }

    @Override
    public CellMarker getMarker() {
        return cellMarker;
    }

    @Override
    public ShowType getShowType() {
        ProgramDetailExcerpt programDetail = getProgramDetail();
        // Returns null when no program detail has been published.
        return programDetail == null ? null : programDetail.getShowType();
    }

    @Override
    public String getTargetRoute() {
        return route.getPersistableString();
    }

    @Override
    public String getTitle() {
        // Returns null rather than throwing while the detail is unavailable; getProgramId and
        // getPvrSeriesId follow the same pattern.
        return isProgramDetailAvailable() ? getProgramDetail().getTitle() : null;
    }

    @Override
    public String getChannelId() {
        // The channel last pushed on onEpgChannelUpdated comes first, then the constructor
        // channel; the result is null only when both are null.
        EpgChannel channel = onEpgChannelUpdated.getLastResult().getData();
        if (channel == null) {
            channel = epgChannel;
        }
        return channel != null ? channel.getId() : null;
    }

    @Override
    public String getProgramId() {
        return isProgramDetailAvailable() ? getProgramDetail().getProgramId() :
                null;
    }

    @Override
    public String getPvrSeriesId() {
        return isProgramDetailAvailable() ? getProgramDetail().getPvrSeriesId() :
                null;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public long getDurationInMinutes() {
        return durationInMinutes;
    }

    @Override
    public ShowCard createShowCard() {
        // Search program cells supply no show card.
        return null;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // A new observable is created on every call, holding whether a callback was supplied.
        return new SCRATCHObservableImpl<Boolean>(true, executeCallback != null);
    }

    @Override
    public void execute() {
        // The one-shot subscription reads the value that canExecute holds and calls the callback
        // only when it is true, so a null callback is never invoked.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute) {
                if (canExecute) {
                    executeCallback.onExecute(SearchProgramCell.this);
                }
            }
        });
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // The constructor channel is published again on every attach, so getChannelId reads it
        // from the observable while the cell is attached.
        onEpgChannelUpdated.notifyEvent(SCRATCHObservableStateData.createSuccess(epgChannel));

        if (progressAvailable) {
            // Runs once per second, and the subscription is held by the subscription manager of
            // this attach.
            subscriptionManager.add(clock.tickBySecond().subscribe(new SCRATCHObservable.Callback<SCRATCHMoment>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment eventData) {
                    final double progressPercentage = computeProgressPercentage();
                    // Only values from 0 to 1 inclusive are shown. For example, 0.5 turns the
                    // indicator on and publishes 0.5, while 1.2 or -0.1 turns it off.
                    // notifyEventIfChanged suppresses repeated values.
                    if (progressPercentage >= 0 && progressPercentage <= 1) {
                        progressDisplayed.notifyEventIfChanged(true);
                        progress.notifyEventIfChanged(progressPercentage);
                    } else {
                        progressDisplayed.notifyEventIfChanged(false);
                    }
                }
            }));
        }
    }
}
