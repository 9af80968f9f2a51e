/*
 * Builds a list cell for one PVR recording: its title, an optional season/episode line, a start
 * time, and artwork for both the program and its channel. The constructor starts an asynchronous
 * channel lookup. Program details are fetched lazily the first time artwork availability is
 * queried. When a fetch finishes, the cell texts are rebuilt and any listener registered through
 * setListener or setDataChangeListener is notified. Services, events and the cancel manager are
 * transient and are recreated after deserialization, while the texts, detail and channel fields
 * are not marked transient.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperationResult;
import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgChannelUpdatedListener;
import ca.evtara.fiberemote.epg.FetchEpgChannelOperationResult;
import ca.evtara.fiberemote.epg.impl.BaseProgramCell;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.RecordingCell;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.AssetCell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.CellText;
import ca.evtara.fiberemote.ui.dynamic.CellTextImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class RecordingCellImpl extends BaseProgramCell implements EpgChannelUpdatedListener, RecordingCell, Serializable
{
    /**
     * Most getters read this without a null check, so a cell is only usable with a non-null
     * recording; initializeService is the one place that tests it.
     */
    protected final BaseSinglePvrItem recording;
    public RecordingCellImpl(BaseSinglePvrItem recording, PvrService pvrService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService, boolean displayEpisodeTitleIfAvailable)
    {
        super(pvrService, dateProvider);
        // Runs first so the events and cancel manager exist before initializeService registers
        // this cell for the channel lookup, in case that lookup answers through onChannelUpdated
        // before the constructor returns.
        initializeTransients();
        this.recording = recording;
        this.cardService = cardService;
        this.artworkService = artworkService;
        // Starting as not loaded makes the first call to isProgramDetailAvailable launch the
        // detail fetch.
        this.isDetailLoaded = false;
        this.displayEpisodeTitleIfAvailable = displayEpisodeTitleIfAvailable;
        this.setIsPlayable(true);

        // Must come before initializeCellText, which formats the start date with the dateFormatter
        // set here.
        initializeService();
        initializeCellText();
    }

    /**
     * Only transient state is rebuilt and the channel is requested again; the texts are serialized
     * fields and are not recomputed. Subscriptions made on the old events are lost, so a listener
     * has to be set again after deserialization.
     */
    @Override
    protected void onDeserializeObject()
    {
        initializeTransients();
        initializeService();
    }

    private void initializeTransients()
    {
        onProgramDetailUpdated = new ScratchEventImpl<ProgramDetail>(true);
        onChannelUpdated = new ScratchEventImpl<EpgChannel>(true);
        cancelableManager = new CancelableManager();
    }

    private void initializeService()
    {
        artworkService = Environment.currentServiceFactory.provideArtworkService();
        cardService = Environment.currentServiceFactory.provideCardService();
        dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
        
        if (recording != null)
        {
            // Registers this cell as the callback; the answer arrives in onChannelUpdated, which
            // stores the channel and fires the channel event.
            Environment.currentServiceFactory.provideEpgChannelService().getChannelById(getChannelId(), this);
        }

        this.dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
    }

    private void initializeCellText()
    {

        String formatedDateTime;
        // The date text depends on the recording kind: recorded items get a relative month/day
        // date, scheduled items get hours and minutes only, and any other item gets a relative
        // date with time.
        if (recording instanceof PvrRecordedRecording)
        {
            formatedDateTime = dateFormatter.formatRelativeDate(getDateProvider().getNow(), recording.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
        }
        else if (recording instanceof PvrScheduledRecording)
        {
            formatedDateTime = dateFormatter.formatTime(recording.getStartDate(), DateFormatter.TimeFormat.HOUR_MINUTES);
        }
        else
        {
            formatedDateTime = dateFormatter.formatRelativeDateAndTime(getDateProvider().getNow(), recording.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
        }

        // This stays null until program details have loaded, so the first build, made in the
        // constructor, always has no episode line.
        CellText episodeNumber = getSeasonText();
        CellText recordingTime = new CellTextImpl(formatedDateTime, CellText.Style.DETAILS, 1);

        String recordingTitle;
        // The episode title replaces the show title only when the flag is on, the detail supplies
        // a formatted episode, and the episode title is not blank.
        if (displayEpisodeTitleIfAvailable && episodeNumber != null && StringUtils.isNotBlank(recording.getEpisodeTitle()))
        {
            recordingTitle = recording.getEpisodeTitle();
        }
        else
        {
            recordingTitle = recording.getTitle();
        }

        // Example: before details load, episodeNumber is null, so the title gets 2, text1 is the
        // time and text2 is null. After a detail with a formatted episode arrives, the title gets
        // 1, text1 is the episode line and text2 is the time.
        titleText = new CellTextImpl(recordingTitle, CellText.Style.TITLE, episodeNumber == null ? 2 : 1);

        text1 = episodeNumber != null
                ? episodeNumber
                : recordingTime;

        text2 = episodeNumber != null
                ? recordingTime
                : null;
    }

    /**
     * Returns null when no detail has been stored or the detail has no formatted episode;
     * initializeCellText uses that null to pick the layout.
     */
    public CellText getSeasonText()
    {
        CellTextImpl impl = null;
        if (programDetail != null)
        {
            final String seasonString = programDetail.getFormattedEpisode();
            if (seasonString != null)
            {
                impl = new CellTextImpl(seasonString, CellText.Style.DETAILS, 1);
            }
        }
        return impl;
    }

    public boolean isMovie()
    {
        return recording.getShowType() == ShowType.MOVIE;
    }

    @Override
    public Date getStartDate()
    {
        return recording.getStartDate();
    }

    @Override
    public long getDurationInMinutes()
    {
        return recording.getDurationInMinutes();
    }

    @Override
    public ShowCard createShowCard()
    {
        return cardService.createShowCard(recording);
    }

    @Override
    public String getTitle()
    {
        return recording.getTitle();
    }

    @Override
    public CellText getTitleText()
    {
        return this.titleText;
    }

    @Override
    public CellText getText1()
    {
        return this.text1;
    }

    @Override
    public CellText getText2()
    {
        return this.text2;
    }

    /**
     * Returns null until the channel lookup has delivered a channel, because the route needs the
     * channel id.
     */
    @Override
    public String getTargetRoute()
    {
        return epgChannel == null ? null : RouteUtil.createScheduleItemCardRoute(
                recording.getProgramId(),
                epgChannel.getId(),
                getStartDate(),
                getDurationInMinutes(),
                dateFormatter,
                isNew(),
                getShowType(),
                getTitle(),
                recording.getRatingIdentifier());
    }

    /**
     * Calling this may start the detail fetch as a side effect, and it returns null until details
     * are loaded; only the width is passed on to the artwork service.
     */
    @Override
    public String getArtworkUrlForSize(int width, int height)
    {
        return !isProgramDetailAvailable() ? null : this.artworkService.getArtworkUrl(getArtworksFromProgramDetail(),
                getArtworkPreferences(),
                getArtworkRatio(),
                width,
                getArtworkFilters());
    }

    private List<Artwork> getArtworksFromProgramDetail()
    {
        final List<Artwork> artworks;
        if (this.programDetail != null)
        {
            artworks = this.programDetail.getArtworks();
        }
        else
        {
            artworks = Collections.emptyList();
        }
        return artworks;
    }

    /**
     * Grayscale is used while details are not yet loaded or when the cell is not playable; like
     * the artwork getter, this may start the detail fetch.
     */
    @Override
    public boolean showGrayscaleArtwork()
    {
        return !isProgramDetailAvailable() || isNotPlayable();
    }

    @Override
    public String getChannelId()
    {
        return recording.getChannelId();
    }

    @Override
    public String getProgramId()
    {
        return recording.getProgramId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return recording.getPvrSeriesId();
    }

    /**
     * Replaces any earlier subscriptions with ones that forward both events to the given listener.
     * Passing null cancels pending operations and clears the in-progress flag, so a later
     * availability query can start a fresh fetch.
     */
    public void setListener(final OnRecordingDetailsLoadedListener listener)
    {
        // Dropping the previous tokens first keeps a second call from leaving the old listener
        // subscribed as well.
        unsubscribeTokens();
        if (listener != null)
        {
            onProgramDetailUpdatedToken = onProgramDetailUpdated.subscribe(new SCRATCHObservable.Callback<ProgramDetail>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, ProgramDetail eventData)
                {
                    listener.onRecordingDetailsLoaded();
                }
            });
            onChannelUpdatedToken = onChannelUpdated.subscribe(new SCRATCHObservable.Callback<EpgChannel>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannel eventData)
                {
                    listener.onChannelLoaded();
                }
            });
        }
        else
        {
            cancelableManager.cancelAll();
            this.fetchingProgramDetailInProgress = false;
        }
    }

    private void unsubscribeTokens()
    {
        if (onProgramDetailUpdatedToken != null)
        {
            onProgramDetailUpdatedToken.unsubscribe();
        }
        if (onChannelUpdatedToken != null)
        {
            onChannelUpdatedToken.unsubscribe();
        }
    }

    /**
     * Synchronized with onProgramDetailRetrieved so the check-and-set of the in-progress flag
     * cannot race with a finishing fetch. Example: the first call finds nothing loaded and no
     * fetch running, so it sets the flag, starts one and returns false. A second call before the
     * result also returns false but starts nothing. Once a non-cancelled result has arrived, every
     * call returns true.
     */
    protected synchronized boolean isProgramDetailAvailable()
    {
        boolean result;

        if (!isDetailLoaded)
        {
            boolean shouldFetchProgramDetail = false;
            if (!fetchingProgramDetailInProgress)
            {
                fetchingProgramDetailInProgress = true;
                shouldFetchProgramDetail = true;
            }
            result = false;

            if (shouldFetchProgramDetail)
            {
                final FetchProgramDetailOperation fetchAsdProgramDetailOperation = pvrService.createFetchProgramDetailOperation(recording.getProgramId());
                fetchAsdProgramDetailOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchProgramDetailOperationResult>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchProgramDetailOperationResult operationResult)
                    {
                        onProgramDetailRetrieved(operationResult);
                    }
                });
                // Registering the operation lets setListener(null) cancel it through cancelAll.
                this.cancelableManager.add(fetchAsdProgramDetailOperation);
                fetchAsdProgramDetailOperation.start();
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    private ArtworkPreference getArtworkPreferences()
    {
        return isMovie() ? FonseArtworkPreferences.MOVIE_POSTER : FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD;
    }

    private ArtworkRatio getArtworkRatio()
    {
        return isMovie() ? ArtworkRatio.RATIO_2x3 : ArtworkRatio.RATIO_4x3;
    }

    private List<ArtworkFilter> getArtworkFilters()
    {
        return null;
    }

    /**
     * The result value is stored and the flag cleared even for a cancelled result. Any result that
     * is not cancelled, including one whose value is null, marks details as loaded, so no further
     * fetch is started; it also rebuilds the texts with the episode line and notifies the
     * listener.
     */
    public synchronized void onProgramDetailRetrieved(FetchProgramDetailOperationResult programDetailOperationResult)
    {
        programDetail = programDetailOperationResult.getResultValue();
        this.fetchingProgramDetailInProgress = false;
        if (!programDetailOperationResult.isCancelled())
        {
            this.isDetailLoaded = true;
            initializeCellText();
            this.onProgramDetailUpdated.notifyEvent(programDetail);
        }
    }

    /**
     * Stores the looked-up channel, which enables the route and channel artwork, then notifies the
     * listener through the channel event.
     */
    @Override
    public void onChannelUpdated(FetchEpgChannelOperationResult operationResult)
    {
        this.epgChannel = operationResult.getChannel();
        onChannelUpdated.notifyEvent(epgChannel);
    }

    /**
     * Two cells are equal when they are of the same concrete class and their recordings have equal
     * recording ids.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean isEqual;

        if (this == o)
        {
            isEqual = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            isEqual = false;
        }
        else
        {
            RecordingCellImpl that = (RecordingCellImpl) o;
            isEqual = recording.getRecordingId().equals(that.recording.getRecordingId());
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        return recording.hashCode();
    }

    @Override
    public CellMarker getMarker()
    {
        return CellMarker.NONE;
    }

    @Override
    public ShowType getShowType()
    {
        return recording.getShowType();
    }

    /**
     * Returns null until the channel is known; otherwise it asks for the channel logo at a 2x1
     * ratio, passing only the width.
     */
    @Override
    public String getChannelArtworkUrlForSize(int width, int height)
    {
        return epgChannel != null ? artworkService.getArtworkUrl(epgChannel.getArtworks(), FonseArtworkPreferences.LOGO, ArtworkRatio.RATIO_2x1, width, null) : null;
    }

    /**
     * The channel call sign serves as the text placeholder for the logo, and is null until the
     * channel arrives.
     */
    @Override
    public String getChannelArtworkPlaceholder()
    {
        return epgChannel == null ? null : epgChannel.getCallSign();
    }

    /**
     * Adapts the generic listener to setListener, so both a detail load and a channel load result
     * in onDataUpdated; null removes the subscriptions the same way setListener(null) does.
     */
    @Override
    public void setDataChangeListener(final AssetCell.DataChangeListener listener)
    {
        if (listener != null)
        {
            setListener(new OnRecordingDetailsLoadedListener()
            {
                @Override
                public void onRecordingDetailsLoaded()
                {
                    listener.onDataUpdated();
                }

                @Override
                public void onChannelLoaded()
                {
                    listener.onDataUpdated();
                }
            });
        }
        else
        {
            setListener(null);
        }
    }

    @Override
    public boolean isPrimaryArtworkLoaded()
    {
        return isDetailLoaded;
    }
    /**
     * Set only by a non-cancelled detail result and never reset, so once true it stays true for
     * the life of the object.
     */
    private boolean isDetailLoaded;

    private CellText titleText;
    private CellText text1;
    private CellText text2;
    protected ProgramDetail programDetail;
    transient CardService cardService;
    transient ArtworkService artworkService;
    private transient ScratchEventImpl<ProgramDetail> onProgramDetailUpdated;
    /**
     * Kept so setListener can unsubscribe the previous listener before adding a new one.
     */
    private SCRATCHObservable.Token onProgramDetailUpdatedToken;
    private transient CancelableManager cancelableManager;
    protected transient DateFormatter dateFormatter;
    private transient ScratchEventImpl<EpgChannel> onChannelUpdated;
    private SCRATCHObservable.Token onChannelUpdatedToken;
    private EpgChannel epgChannel;
    private final boolean displayEpisodeTitleIfAvailable;
    /**
     * True from the moment a detail fetch is started until its result arrives or setListener(null)
     * clears it.
     */
    private boolean fetchingProgramDetailInProgress;
}
