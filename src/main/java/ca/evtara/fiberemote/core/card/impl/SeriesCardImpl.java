/*
 * Backs the card shown for a series search result. Construction checks every dependency for null,
 * publishes an artwork manager and starts an asynchronous search for the series' show times. The
 * search listener stores the results, picks as nextEpisode the first one that starts now or later,
 * tells the show-times section if it already exists, and calls notifyDataChanged, which rebuilds
 * the card sections and the channel logo. doAttach builds the sections and subscribes to PVR
 * recording-state changes, which also refresh the card. Buttons and the recording card they open
 * depend on the recordings feature, channel recordability, the series' recording state, the PVR
 * cache and nextEpisode.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.SeriesCard;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardbutton.impl.CardButtonImpl;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicDescriptionSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.SeriesRecordingsCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.SeriesShowTimesCardSection;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SeriesCardImpl extends CardImpl implements SeriesCard
{
    private final SeriesSearchResultItem series;
    private final PvrService pvrService;
    private final CardService cardService;
    private final SearchService searchService;
    private final DateProvider dateProvider;
    private final ArtworkService artworkService;
    private final DateFormatter dateFormatter;
    private final SCRATCHClock clock;
    /**
     * Set true by a failed search and false by a successful one; it is passed to each newly built
     * show-times section.
     */
    private boolean showTimesLoadError = false;
    /**
     * The first search result that starts at or after the current time; it stays null until such a
     * result arrives, and both the record button and getScheduleItemInfo depend on it.
     */
    private ProgramSearchResultItem nextEpisode;
    /**
     * Null until the first search result arrives; configureCardSections passes whatever value it
     * holds at that moment.
     */
    private List<ProgramSearchResultItem> showTimes;
    /**
     * Null until configureCardSections first runs, which is why both listener callbacks check it
     * before notifying.
     */
    private SeriesShowTimesCardSection showTimesCardSection;
    
    public SeriesCardImpl(SeriesSearchResultItem series, PvrService pvrService, CardService cardService, SearchService searchService, DateProvider dateProvider, 
            ArtworkService artworkService, DateFormatter dateFormatter, NavigationService navigationService, SCRATCHClock clock)
    {
        Validate.notNull(series);
        Validate.notNull(pvrService);
        Validate.notNull(cardService);
        Validate.notNull(searchService);
        Validate.notNull(dateProvider);
        Validate.notNull(artworkService);
        Validate.notNull(dateFormatter);
        Validate.notNull(navigationService);
        Validate.notNull(clock);
        this.series = series;
        this.pvrService = pvrService;
        this.cardService = cardService;
        this.searchService = searchService;
        this.dateProvider = dateProvider;
        this.artworkService = artworkService;
        this.dateFormatter = dateFormatter;
        this.navigationService = navigationService;
        this.clock = clock;
        // The search starts here, before attachment, so its result may arrive before any section
        // exists; the stored showTimes and error flag then feed the section when it is built.
        prepareShowCard();
    }

    private void prepareShowCard()
    {
        // The manager is published only if it differs from the current one, so calling this again
        // on reload does not fire a redundant event.
        cardArtworkManager.notifyEventIfChanged(getCardArtworkManager(isContentPlayable()));
        loadShowTimes();
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // Sections are built on attach so the show-times section picks up any results that arrived
        // earlier.
        configureCardSections();

        bindObservables();

        // The summary starts as a blank dynamic description.
        summary.notifyEvent(new DynamicDescriptionSection(CoreLocalizedStrings.BLANK));
    }
    
    private void bindObservables()
    {
        subscribe(pvrService.onRecordingStateChangedEvent(), new OnRecordingStateChanged());
    }

    @Override
    protected void forceReloadAll()
    {
        // A forced reload republishes the artwork manager and repeats the show-times search; the
        // new result then refreshes the sections through the listener.
        prepareShowCard();
    }

    @Override
    public boolean isPrimaryArtworkUrlLoaded()
    {
        // Always reports the primary artwork as loaded.
        return true;
    }

    public String getSeriesId()
    {
        return series.getSeriesId();
    }

    public String getPvrSeriesId()
    {
        return series.getPvrSeriesId();
    }

    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard()
    {
        PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
        BaseRecordingCard card;
        // A cached series recording in conflict leads to a conflicts card; any other case gets a
        // series recording card.
        if (seriesRecording != null && seriesRecording.isInConflict())
        {
            card = cardService.createRecordingConflictsCard(getScheduleItemInfo(), getChannelInfo(), seriesRecording);
        }
        else
        {
            ScheduleItemInfo scheduleItemInfo = getScheduleItemInfo();
            // Null when neither a cached PVR series recording nor a next episode exists, because
            // getScheduleItemInfo then returns null.
            card = scheduleItemInfo != null ? cardService.createSeriesRecordingCard(ShowCard.Origin.SERIES_CARD, getScheduleItemInfo(), getChannelInfo()) : null;
        }
        return card;
    }
    
    @Override
    public String getChannelId()
    {
        return series.getChannelId();
    }
    
    @Override
    public boolean isChannelPlayable()
    {
        return series.isChannelPlayable();
    }
    
    @Override
    public EpgChannel getChannel()
    {
        return series.getChannel();
    }
    
    @Override
    public String getTitle()
    {
        return series.getTitle();
    }

    @Override
    public boolean isContentPlayable()
    {
        return series.isContentPlayable();
    }

    private boolean isRecordingSeries()
    {
        return series.getRecordingState() == RecordingState.RECORDING_SERIES;
    }
    
    @Override
    public List<CardButton> getButtonList()
    {
        List<CardButton> buttonList = new ArrayList<CardButton>();
        if (series != null && isFeatureEnabled(Feature.RECORDINGS))
        {
            addRecordButton(buttonList);
        }
        addFallbackButtonIfListIsEmpty(buttonList);
        return buttonList;
    }

    private void addRecordButton(List<CardButton> buttonList)
    {
        Executable.Callback<CardButton> executeCallback = null;
        // Both the channel and the recordings feature must allow recording, otherwise no record
        // button is added here.
        if (isChannelRecordable() && isRecordingAllowed())
        {
            if (isRecordingSeries())
            {
                // Without navigation-to-card support the button is still added, but its callback
                // stays null.
                if(navigationService.supportNavigateToCard())
                {
                    executeCallback = new NavigateToRecordingOrRecordingConflictCardCallback(navigationService);
                }
                buttonList.add(new CardButtonImpl(CardButton.Type.RECORD_SETTINGS, CoreLocalizedStrings.APP_BUTTON_RECORD_SETTINGS.get(), true, executeCallback));
            } else if(nextEpisode != null)
            {
                if(navigationService.supportNavigateToCard())
                {
                    executeCallback = new NavigateToRecordingOrRecordingConflictCardCallback(navigationService);
                }
                buttonList.add(new CardButtonImpl(CardButton.Type.RECORD_SERIES, CoreLocalizedStrings.APP_BUTTON_REC.get(), true, executeCallback));
            }
        }
    }

    private boolean isRecordingAllowed()
    {
        return isFeatureEnabled(Feature.RECORDINGS);
    }
    private void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        // Adds a disabled RECORD_SERIES button with no callback when recording is allowed but
        // nothing was added, for example on a channel that is not recordable, or when no upcoming
        // episode was found for a series that is not yet recording.
        if (buttonList.isEmpty() && isRecordingAllowed())
        {
            buttonList.add(new CardButtonImpl(CardButton.Type.RECORD_SERIES, CoreLocalizedStrings.APP_BUTTON_REC.get(), false, null));
        }
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        // A series being recorded takes precedence; otherwise unplayable content shows
        // NOT_SUBSCRIBED, and playable content has no label.
        return isRecordingSeries() ? CardStatusLabel.RECORDING_SERIES : !isContentPlayable() ? CardStatusLabel.NOT_SUBSCRIBED : null;
    }
    
    private PvrSeriesRecording getPvrSeriesRecording()
    {
        // Reads from the PVR service cache by channel id and PVR series id, so the result can be
        // null even while a recording exists elsewhere.
        return pvrService.getCachedSeriesRecording(getChannelId(), getPvrSeriesId());
    }
    
    private ScheduleItemInfo getScheduleItemInfo()
    {
        // Prefers the cached PVR recording over nextEpisode; with neither, no schedule info can be
        // built.
        PvrSeriesRecording pvrSeriesRecording = getPvrSeriesRecording();
        
        ScheduleItemInfoImpl scheduleItemInfo;
        if(pvrSeriesRecording != null)
        {
            // This path always uses a duration of 0 and a TV_SHOW type instead of values from the
            // recording.
            int uselessDuration = 0;
            scheduleItemInfo = new ScheduleItemInfoImpl(series.getArtworks(), pvrSeriesRecording.getTitle(), pvrSeriesRecording.getProgramId(), pvrSeriesRecording.getStartDate(),
                    uselessDuration, ShowType.TV_SHOW, getSeriesId(), getPvrSeriesId());
        }
        else if(nextEpisode != null)
        {
            // The title here is the series title, not the episode's own title.
            scheduleItemInfo = new ScheduleItemInfoImpl(series.getArtworks(), getTitle(), nextEpisode.getProgramId(), nextEpisode.getStartDate(),
                    nextEpisode.getDurationInMinutes(), nextEpisode.getShowType(), getSeriesId(), getPvrSeriesId());
        }
        else
        {
            scheduleItemInfo = null;
        }
            
        return scheduleItemInfo;
    }
    
    private ChannelInfo getChannelInfo()
    {
        return ChannelInfoImpl.fromEpgChannel(series.getChannel());
    }
    
    private void loadShowTimes()
    {
        searchService.searchBySeriesId(getSeriesId(), getPvrSeriesId(), getChannel(), null, null, new ProgramSearchResultItemSearchResultListener());
    }
    
    @Override
    public boolean isChannelRecordable()
    {
        return series.isChannelRecordable();
    }
    
    private CardArtworkManager getCardArtworkManager(boolean isContentPlayable)
    {
        // The placeholder manager is replaced whenever series is set.
        CardArtworkManager assetCardManager = new ArtworksNotLoadedYetCardManager(isContentPlayable);
        if (series != null)
            assetCardManager = new SeriesSearchResultItemCardArtworkManager(artworkService, series);
        return assetCardManager;
    }

    private void configureCardSections()
    {
        List<CardSection> sections = new ArrayList<CardSection>();
        // A new section is created on every rebuild, and the field is updated so that later search
        // callbacks reach the current one.
        showTimesCardSection = new SeriesShowTimesCardSection(showTimes, showTimesLoadError, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
        sections.add(showTimesCardSection);
        // The recordings section is only added when recordings are enabled and the PVR series id
        // is not blank.
        if (isFeatureEnabled(Feature.RECORDINGS) && StringUtils.isNotBlank(getPvrSeriesId()))
        {
            sections.add(new SeriesRecordingsCardSection(getPvrSeriesId(), pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock));
        }
        sections.add(new SeriesOnDemandCardSection(series, navigationService, sessionConfiguration));
        // Subscribers receive the whole new section list; the list is never changed in place.
        cardSections.notifyEvent(sections);
    }

    @Override
    protected void notifyDataChanged() {
        // Sections are rebuilt before the base notification, so listeners of the base change event
        // see the new sections.
        configureCardSections();
        super.notifyDataChanged();
        channelLogoManager.notifyEventIfChanged(CardLogoInfoManagerImpl.createFromEpgChannel(getChannel()));
    }

    private class ProgramSearchResultItemSearchResultListener implements SearchResultListener<ProgramSearchResultItem>
    {
        @Override
        public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
        {
            // A fresh list is filled on each result, so the list handed to earlier sections is not
            // changed.
            showTimes = new ArrayList<ProgramSearchResultItem>();
            showTimes.addAll(searchResult.getSearchResultItems());
            showTimesLoadError = false;
            for (ProgramSearchResultItem searchResultItem : searchResult.getSearchResultItems())
            {
                Date startDate = searchResultItem.getStartDate();
                // Uses the first match in result order, and ">=" counts an item starting exactly
                // now. With now at 20:00 and items at 19:00, 20:30 and 21:00, nextEpisode becomes
                // the 20:30 item.
                if (startDate != null && startDate.getTime() >= dateProvider.now().getTime())
                {
                    nextEpisode = searchResultItem;
                    break;
                }
            }

            if (showTimesCardSection != null)
            {
                showTimesCardSection.notifyShowTimesLoaded(showTimes);
            }
            notifyDataChanged();
        }

        @Override
        public void onSearchError(SearchError searchError)
        {
            // Show times and nextEpisode keep their previous values; only the flag and the section
            // reflect the error.
            showTimesLoadError = true;

            if (showTimesCardSection != null)
            {
                showTimesCardSection.notifyShowTimesLoadError();
            }
            notifyDataChanged();
        }
    }

    private class NavigateToRecordingOrRecordingConflictCardCallback implements Executable.Callback<CardButton>
    {
        private final NavigationService navigationService;
        
        NavigateToRecordingOrRecordingConflictCardCallback(NavigationService navigationService)
        {
            this.navigationService = navigationService;
        }
        @Override
        public void onExecute(CardButton sender)
        {
            // The target card is built when the button is pressed, so it reflects the PVR cache
            // and nextEpisode at that moment.
            navigationService.navigateToCard(createRecordingOrRecordingConflictCard(), true);
        }
    }
    
    private class OnRecordingStateChanged implements SCRATCHObservable.Callback<SCRATCHNoContent>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent noContent)
        {
            // Any recording-state change triggers a full refresh, which rebuilds sections and
            // re-evaluates buttons and the status label.
            notifyDataChanged();
        }
    }
}
