/*
 * Builds a UI cell for one PVR recording and derives its title, detail lines, route and identity
 * from the wrapped recording. The constructor sets up the transient helpers, stores its
 * dependencies and computes the first set of texts. While attached, doAttach subscribes to the
 * program detail, unless a successful result is already held, and to the channel. Their callbacks
 * push the results into the base class's observables, rebuild the texts and notify whatever
 * listener sits in currentListener. readObject rebuilds the transient helpers after
 * deserialization so a restored cell can format dates and attach again.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.impl.BaseRecordingCell;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.RecordingCell;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public abstract class RecordingCellImpl extends BaseRecordingCell {
    /**
     * Source of every id, title, date and duration this cell reports; equals compares cells by
     * this recording's id.
     */
    protected final BaseSinglePvrItem recording;

    private final ProgramDetailService programDetailService;
    private final CardService cardService;
    /**
     * Has effect only when a season text exists and the recording's episode title is not blank;
     * see getRecordingTitle.
     */
    private final boolean displayEpisodeTitleIfAvailable;
    private final StartDateFormatting startDateFormatting;
    /**
     * May be null: canExecute then reports false and execute does nothing.
     */
    private final Executable.Callback<Cell> executeCallback;

    /**
     * The title and both text lines are replaced as a group on every configureCellTexts call;
     * text2 stays null whenever there is no season text.
     */
    protected CellText titleText;
    protected CellText text1;
    protected CellText text2;

    // Transient fields are not serialized; initializeTransients() recreates them after deserialization.
    protected transient AtomicReference<RecordingCell.OnRecordingDetailsLoadedListener> currentListener;
    protected transient SCRATCHSubscriptionManager subscriptionManagerForCurrentListener;
    /**
     * Taken from the current service factory at construction or deserialization, so it reflects
     * the factory installed at that moment.
     */
    protected transient DateFormatter dateFormatter;

    /**
     * The order of steps matters: configureCellTexts reads dateFormatter, startDateFormatting,
     * recording and the episode-title flag, so it must run after the transients are created and
     * the fields are assigned.
     */
    RecordingCellImpl(BaseSinglePvrItem recording,
                      PvrService pvrService,
                      ProgramDetailService programDetailService,
                      ArtworkService artworkService,
                      DateProvider dateProvider,
                      CardService cardService,
                      boolean displayEpisodeTitleIfAvailable,
                      StartDateFormatting startDateFormatting,
                      Executable.Callback<Cell> executeCallback) {
        super(pvrService, dateProvider, artworkService);

        initializeTransients();

        this.recording = recording;
        this.programDetailService = programDetailService;
        this.cardService = cardService;
        this.displayEpisodeTitleIfAvailable = displayEpisodeTitleIfAvailable;
        this.startDateFormatting = startDateFormatting;
        this.executeCallback = executeCallback;

        // Playability is fixed at true here, and the playable observable below is also a constant
        // true, so the channel never changes it.
        setIsPlayable(true);
        configureCellTexts();
    }

    /**
     * Called by Java serialization. defaultReadObject restores only the non-transient fields.
     * Without initializeTransients, dateFormatter would stay null and the next configureCellTexts
     * call would fail.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();

        initializeTransients();
    }

    /**
     * Always creates fresh instances, so a listener stored before serialization is not carried
     * over.
     */
    private void initializeTransients() {
        subscriptionManagerForCurrentListener = new SCRATCHSubscriptionManager();
        currentListener = new AtomicReference<>();
        dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // Skips the fetch when the last program-detail result was a success, so re-attaching does
        // not reload details already held; after an error or before any result, the fetch is made
        // again.
        if (!onProgramDetailUpdated.getLastResult().isSuccess()) {
            subscriptionManager.add(programDetailService.programDetail(recording.getProgramId()).subscribe(new ProgramDetailCallback()));
        }
        // The channel is always looked up by the recording's channel id; GetChannelCallback feeds
        // the result into onEpgChannelUpdated.
        subscriptionManager.add(EnvironmentFactory.currentServiceFactory.provideEpgChannelService()
                .channelById(getChannelId()).subscribe(new GetChannelCallback()));

    }

    /**
     * Returns a constant true observable, so playability does not depend on the channel state.
     */
    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<Boolean>> epgChannelObservableToIsPlayableObservable() {
        return new SCRATCHObservableImpl<>(true, SCRATCHObservableStateData.createSuccess(true));
    }

    /**
     * Example: with a season text such as "S2 E5", the title gets 1 line, text1 is the season and
     * text2 is the date. With no season text, the title gets 2 lines, text1 is the date and text2
     * is null.
     */
    protected void configureCellTexts() {
        CellText seasonText = getSeasonText();
        CellText dateTimeText = new CellTextImpl(getFormattedDateTime(), CellText.Style.DETAILS, 1);
        String formattedTitle = getRecordingTitle(seasonText);
        int lines = seasonText == null ? 2 : 1;
        titleText = new CellTextImpl(formattedTitle, CellText.Style.TITLE, lines);
        this.text1 = (seasonText == null) ? dateTimeText : seasonText;
        this.text2 = (seasonText == null) ? null : dateTimeText;
    }

    /**
     * Returns null while no program detail is available, or when that detail has no formatted
     * episode.
     */
    private CellText getSeasonText() {
        CellTextImpl cellTextToReturn = null;
        ProgramDetail programDetail = getProgramDetail();
        if (programDetail != null) {
            String episodeSeason = programDetail.getFormattedEpisode();
            if (episodeSeason != null) {
                cellTextToReturn = new CellTextImpl(episodeSeason, CellText.Style.DETAILS, 1);
            }
        }
        return cellTextToReturn;
    }

    /**
     * A null startDateFormatting throws NullPointerException at the switch. The default branch is
     * reached only by a constant not handled here.
     */
    private String getFormattedDateTime() {
        String formattedDateTime;
        switch (startDateFormatting) {
            case RELATIVE_DATE:
                // Both relative forms compare the recording's start with the date provider's
                // current time.
                formattedDateTime = DateFormatterUtils.formatRelativeDate(dateFormatter, getDateProvider().now(), recording.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
                break;
            case RELATIVE_DATE_AND_TIME:
                formattedDateTime = DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, getDateProvider().now(), recording.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
                break;
            case HOUR_MINUTES:
                formattedDateTime = dateFormatter.formatTime(recording.getStartDate(), DateFormatter.TimeFormat.HOUR_MINUTES);
                break;
            default:
                throw new RuntimeException("Unsupported startDateFormatting" + startDateFormatting);
        }
        return formattedDateTime;
    }

    /**
     * Example: with the flag on, a season text present and the episode title "Pilot", the title is
     * "Pilot". If any of these conditions fails, for example the episode title is blank, the
     * recording's own title is used.
     */
    private String getRecordingTitle(CellText seasonText) {
        String formattedTitle;
        if (displayEpisodeTitleIfAvailable && seasonText != null && StringUtils.isNotBlank(recording.getEpisodeTitle())) {
            formattedTitle = recording.getEpisodeTitle();
        } else {
            formattedTitle = recording.getTitle();
        }
        return formattedTitle;
    }

    /**
     * Used only by getTargetRoute when the cell has no channel of its own.
     */
    private EpgChannel getFallbackPvrEpgChannel() {
        return EnvironmentFactory.currentServiceFactory.provideEpgChannelService().getPvrChannel();
    }

    @Override
    public Date getStartDate() {
        return recording.getStartDate();
    }

    @Override
    public long getDurationInMinutes() {
        return recording.getDurationInMinutes();
    }

    @Override
    public ShowCard createShowCard() {
        return cardService.createShowCard(recording);
    }

    @Override
    public String getTitle() {
        return recording.getTitle();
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

    /**
     * Returns null when neither the cell's channel nor the fallback PVR channel exists, or when no
     * program detail is loaded yet. The nPVR availability window is filled only for recorded
     * recordings and stays null for other items.
     */
    @Override
    public String getTargetRoute() {
        String targetRouteToReturn = null;

        EpgChannel epgChannel = getEpgChannel();
        if (epgChannel == null) {
            epgChannel = getFallbackPvrEpgChannel();
            if (epgChannel == null) {
                return targetRouteToReturn;
            }
        }

        Date npvrAvailabilityStartTime = null;
        Date npvrAvailabilityEndTime = null;
        if (recording instanceof PvrRecordedRecording) {
            PvrRecordedRecording pvrRecordedRecording = ((PvrRecordedRecording) recording);
            npvrAvailabilityStartTime = pvrRecordedRecording.getNpvrAvailabilityStartTime();
            npvrAvailabilityEndTime = pvrRecordedRecording.getNpvrAvailabilityEndTime();
        }

        ProgramDetail programDetail = getProgramDetail();
        if (programDetail != null) {
            // The route takes the program id and title from the loaded program detail, not from
            // the recording, and the channel id from the resolved or fallback channel.
            targetRouteToReturn = RouteUtil.createRecordingCardRoute(recording.getRecordingId(), getStartDate(), getDurationInMinutes(), epgChannel.getId(),
                    programDetail.getProgramId(), programDetail.getTitle(), npvrAvailabilityStartTime, npvrAvailabilityEndTime, dateFormatter);
        }

        return targetRouteToReturn;
    }

    @Override
    public String getChannelId() {
        return recording.getChannelId();
    }

    @Override
    public String getProgramId() {
        return recording.getProgramId();
    }

    @Override
    public String getPvrSeriesId() {
        return recording.getPvrSeriesId();
    }

    /**
     * Two cells are equal only when they are of the same concrete class and share a recording id,
     * so a movie cell and a TV-show cell for the same recording are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RecordingCellImpl that = (RecordingCellImpl) o;

        return recording.getRecordingId().equals(that.recording.getRecordingId());
    }

    @Override
    public int hashCode() {
        return recording.hashCode();
    }

    @Override
    public CellMarker getMarker() {
        return CellMarker.NONE;
    }

    @Override
    public ShowType getShowType() {
        return recording.getShowType();
    }

    /**
     * Builds a new single-value observable on each call; its value is true exactly when an execute
     * callback was supplied.
     */
    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return new SCRATCHObservableImpl<>(true, executeCallback != null);
    }

    /**
     * Checks canExecute once and hands this cell to the callback only when the value is true.
     */
    @Override
    public void execute() {
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute) {
                if (canExecute) {
                    executeCallback.onExecute(RecordingCellImpl.this);
                }
            }
        });
    }

    /**
     * Selects the branch that getFormattedDateTime uses to format the recording's start date.
     */
    public enum StartDateFormatting {
        HOUR_MINUTES,
        RELATIVE_DATE,
        RELATIVE_DATE_AND_TIME,
    }

    /**
     * Publishes each channel event, but only when it differs from the last one, and then calls
     * onChannelLoaded on the current listener on every event.
     */
    private class GetChannelCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgChannel>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgChannel> epgChannelStateData) {
            onEpgChannelUpdated.notifyEventIfChanged(epgChannelStateData);
            RecordingCell.OnRecordingDetailsLoadedListener onRecordingDetailsLoadedListener = currentListener.get();
            if (onRecordingDetailsLoadedListener != null) {
                onRecordingDetailsLoadedListener.onChannelLoaded();
            }
        }
    }


    /**
     * Pending results are ignored. On errors, it publishes the errors and rebuilds the texts
     * without notifying the listener. On success, it publishes the detail, rebuilds the texts and
     * only then tells the listener the details are loaded.
     */
    private class ProgramDetailCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> programDetailData) {

            if (programDetailData.hasErrors()) {
                onProgramDetailUpdated.notifyErrors(programDetailData.getErrors());
                configureCellTexts();
            } else if (!programDetailData.isPending()) {
                onProgramDetailUpdated.notifySuccess(programDetailData.getData());
                configureCellTexts();
                RecordingCell.OnRecordingDetailsLoadedListener onRecordingDetailsLoadedListener = currentListener.get();
                if (onRecordingDetailsLoadedListener != null) {
                    onRecordingDetailsLoadedListener.onRecordingDetailsLoaded();
                }
            }
        }
    }
}
