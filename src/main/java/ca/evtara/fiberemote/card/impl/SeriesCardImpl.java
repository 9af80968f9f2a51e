/*
 * Builds a card for a TV series from a series search result, which directly supplies channel,
 * title and playability data. On construction it starts a search for the series' airings. The
 * result fills the showtimes list and picks the next upcoming episode, which decides the record
 * button and the schedule data used for recording cards. A cached PVR series recording, looked up
 * by channel and PVR series id, takes precedence over that episode when building schedule data and
 * can switch the card to a conflicts card. While attached, recording state changes trigger a
 * data-changed notification so buttons and labels can be rebuilt.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.CardStatusLabel;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.ScheduleItemInfo;
import ca.evtara.fiberemote.card.SeriesCard;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.card.impl.cardsection.SeriesRecordingsCardSection;
import ca.evtara.fiberemote.card.impl.cardsection.SeriesShowTimesCardSection;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.search.SearchError;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class SeriesCardImpl extends CardImpl implements SeriesCard
{

    /**
     * Set by the search error callback and passed into every showtimes section built afterwards.
     */
    private boolean showTimesLoadError = false;
    private final SeriesSearchResultItem series;
    /**
     * First search result whose start time is not in the past. It is null until the search
     * returns, or if no result qualifies. It gates the record button and backs schedule info when
     * no series recording is cached.
     */
    private ProgramSearchResultItem nextEpisode;

    /**
     * Held only between attach and detach. Being transient, it is not serialized with the card.
     */
    private transient SCRATCHObservable.Token subscribeToken;

    private List<ScheduleItemSearchResultItem> showTimes;
    /**
     * Latest section handed out by getCardSections, kept so a search that finishes afterwards can
     * push its results or error into it. Null until sections are first requested.
     */
    private SeriesShowTimesCardSection showTimesCardSection;

    public SeriesCardImpl(SeriesSearchResultItem searchItem)
    {
        // Rejects a null item with an exception before anything else, since almost every getter
        // delegates to series.
        Validate.notNull(searchItem);
        series = searchItem;

        // Runs last so the series field is already set; getSeriesId, getPvrSeriesId and getChannel
        // all read it.
        loadShowtimes();
    }

    @Override
    public void attach()
    {
        super.attach();
        // A recording change may alter conflict state, record buttons or the status label, so the
        // card only signals a refresh and does not inspect the lists.
        this.subscribeToken = this.pvrService.onRecordingStateChanged().subscribe(new SCRATCHObservable.Callback<PvrService.RecordingLists>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrService.RecordingLists eventData)
            {
                SeriesCardImpl.this.notifyDataChanged();
            }
        });
    }

    @Override
    public void detach()
    {
        super.detach();
        // Cancels the subscription and clears the token so a later attach starts a fresh
        // subscription.
        CancelableManager.safeCancel(subscribeToken);
        subscribeToken = null;
    }

    @Override
    public boolean isPrimaryArtworkUrlLoaded()
    {
        // series card do not rely on Primary Artwork URL to be downloaded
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
        BaseRecordingCard card = null;

        PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
        // A conflict card needs a cached series recording that reports a conflict; in that case
        // schedule info is built from that same recording.
        if (seriesRecording != null && seriesRecording.isInConflict())
        {
            card = cardService.createRecordingConflictsCard(getScheduleItemInfo(), getChannelInfo(), seriesRecording);
        }
        else
        {
            final ScheduleItemInfo scheduleItemInfo = getScheduleItemInfo();
            // With no cached recording and no known next episode there is nothing to schedule, so
            // no card is returned.
            card = scheduleItemInfo != null ? cardService.createRecordingCard(ShowCard.Origin.SERIES_CARD, getScheduleItemInfo(), getChannelInfo()) : null;
        }
        return card;
    }

    @Override
    public String getChannelId()
    {
        return series.getChannelId();
    }

    @Override
    public String getChannelCallSign()
    {
        return series.getChannelCallSign();
    }

    @Override
    public int getChannelNumber()
    {
        return series.getChannelNumber();
    }

    @Override
    public String getChannelArtworkUrl(int width)
    {
        return series.getChannelArtworkUrl(width);
    }

    @Override
    public String getChannelArtworkUrlWithHeight(int height)
    {
        return series.getChannelArtworkUrlWithHeight(height);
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
        return series.isRecordingSeries();
    }

    @Override
    public List<CardSection> getCardSections()
    {
        final List<CardSection> sections = new ArrayList<CardSection>();
        // Rebuilt on every call with the current showtimes and error flag; if the search is still
        // pending, its callback later updates this newest instance.
        this.showTimesCardSection = new SeriesShowTimesCardSection(CardSection.Type.SHOWTIMES, showTimes, showTimesLoadError);
        sections.add(showTimesCardSection);
        sections.add(new SeriesRecordingsCardSection(CardSection.Type.RECORDINGS, getPvrSeriesId()));
        sections.add(new SeriesOnDemandCardSection(CardSection.Type.ON_DEMAND, series));
        return sections;
    }

    @Override
    public List<CardButton> getButtonList()
    {
        final List<CardButton> buttonList = new ArrayList<CardButton>();
        // Recording buttons require the RECORDINGS feature authorization.
        if (series != null && isAuthorized(Features.RECORDINGS))
        {
            addRecordButton(buttonList);
        }
        addFallbackButtonIfListIsEmpty(buttonList);
        return buttonList;
    }

    private void addRecordButton(List<CardButton> buttonList)
    {
        // For example, on a recordable channel with no series recording and no upcoming episode,
        // neither branch adds a button, so the fallback below is used.
        if (isChannelRecordable())
        {
            if (isRecordingSeries())
            {
                buttonList.add(new CardButton(CardButton.Type.RECORD_SETTINGS));
            }
            else if (nextEpisode != null)
            {
                buttonList.add(new CardButton(CardButton.Type.RECORD_SERIES));
            }
        }
    }

    private void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        if (buttonList.isEmpty())
        {
            // Guarantees at least one button: a RECORD_SERIES button built with false whenever the
            // authorization, channel or episode checks left the list empty.
            buttonList.add(new CardButton(CardButton.Type.RECORD_SERIES, false));
        }
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        // Recording the series takes priority over the subscription check; a playable series that
        // is not being recorded gets a null label.
        return isRecordingSeries() ? CardStatusLabel.RECORDING_SERIES : !isContentPlayable() ? CardStatusLabel.NOT_SUBSCRIBED : null;
    }

    @Override
    public boolean hasStatusLabel()
    {
        return true;
    }

    private PvrSeriesRecording getPvrSeriesRecording()
    {
        // Reads only the service cache, so the answer reflects whatever the PVR service last
        // loaded.
        return pvrService.getCachedSeriesRecording(getChannelId(), getPvrSeriesId());
    }

    private ScheduleItemInfo getScheduleItemInfo()
    {
        PvrSeriesRecording pvrSeriesRecording = getPvrSeriesRecording();
        final ScheduleItemInfo info;
        if (pvrSeriesRecording != null)
        {
            // A series recording carries no single airing, so duration is zero and the show type
            // is fixed to TV_SHOW. Title, program id and start date come from the recording.
            int uselessDuration = 0;
            info = new ScheduleItemInfo(series.getArtworks(), pvrSeriesRecording.getTitle(), pvrSeriesRecording.getProgramId(),
                    pvrSeriesRecording.getStartDate(), uselessDuration, ShowType.TV_SHOW, getSeriesId(), getPvrSeriesId());
        }
        else
        {
            // Otherwise the next upcoming episode supplies program id, start, duration and type,
            // while the title stays the series title.
            info = nextEpisode != null ? new ScheduleItemInfo(series.getArtworks(), getTitle(), nextEpisode.getProgramId(), nextEpisode.getStartDate(),
                    nextEpisode.getDurationInMinutes(), nextEpisode.getShowType(), getSeriesId(), getPvrSeriesId()) : null;

        }
        return info;
    }

    private ChannelInfo getChannelInfo()
    {
        return ChannelInfo.fromEpgChannel(series.getChannel());
    }

    private void loadShowtimes()
    {
        final SeriesCardImpl impl = this;
        // The listener may fire before or after sections exist, so both callbacks check
        // showTimesCardSection for null.
        searchService.searchBySeriesId(getSeriesId(), getPvrSeriesId(), getChannel(), null, null, new SearchResultListener<ProgramSearchResultItem>()
        {

            @Override
            public void onSearchResult(SearchResult<ProgramSearchResultItem> searchResult)
            {
                final List<ScheduleItemSearchResultItem> searchResultItems = new ArrayList<ScheduleItemSearchResultItem>();
                // Keeps every result, past airings included; only nextEpisode is filtered by time.
                searchResultItems.addAll(searchResult.getSearchResultItems());
                impl.showTimes = searchResultItems;

                // Takes the first result, in returned order, whose start is at or after now. For
                // example, with results starting yesterday, exactly now and tomorrow, the second
                // becomes nextEpisode. Results without a start date are skipped.
                for (ProgramSearchResultItem searchResultItem : searchResult.getSearchResultItems())
                {
                    Date startDate = searchResultItem.getStartDate();
                    // Make sure we filter out past showTimes
                    if (startDate != null && startDate.getTime() >= dateProvider.getNow().getTime())
                    {
                        nextEpisode = searchResultItem;
                        break;
                    }
                }
                // Signals listeners so buttons and schedule data pick up the new nextEpisode.
                notifyDataChanged();
                if (showTimesCardSection != null)
                {
                    showTimesCardSection.notifyShowTimesLoaded(showTimes);
                }

            }

            @Override
            public void onSearchError(SearchError searchError)
            {
                // Sets the flag for sections built later and informs any existing section;
                // showTimes and nextEpisode are left unchanged.
                impl.showTimesLoadError = true;
                if (showTimesCardSection != null)
                {
                    showTimesCardSection.notifyShowTimesLoadError();
                }
            }
        });
    }

    @Override
    public boolean isChannelRecordable()
    {
        return series.isChannelRecordable();
    }

}
