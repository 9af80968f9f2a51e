/*
 * Builds the data behind a TV show card from a channel and a program detail, both fetched
 * asynchronously, plus the recording state cached in the PVR service. initializeServices must run
 * before attach, because attach and detach use the subscription manager and parental control
 * service it creates. While attached, a parental control change clears the channel and detail and
 * refetches them, and a recording change only asks for a refresh. Each fetch callback stores its
 * result and calls notifyDataChanged. The getters then work out buttons, labels, playing state and
 * sub-sections from whatever has arrived, treating a missing channel or detail as not yet known.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.RecordingState;
import ca.evtara.fiberemote.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.CardStatusLabel;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.ScheduleItemInfo;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.DynamicDescriptionSubSection;
import ca.evtara.fiberemote.card.impl.cardsection.PeopleCardSectionImpl;
import ca.evtara.fiberemote.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.card.impl.cardsection.ShowTimesCardSection;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.authentication.impl.NetworkStateUtils;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockedState;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgChannelUpdatedListener;
import ca.evtara.fiberemote.epg.FetchEpgChannelOperationResult;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

abstract public class BaseShowCardImpl extends CardImpl implements ShowCard
{
    /**
     * Holds the card's sub-sections in display order, and keeps typed references to each of them
     * so later program details can be pushed into them.
     */
    private static class CardSubSections implements Serializable
    {
        public List<CardSection>               sectionList;
        public DynamicDescriptionSubSection    descriptionCardSectionDynamic;
        public PeopleCardSectionImpl           peopleCardSection;
        public SeriesOnDemandCardSection       seriesOnDemandCardSection;
        public ShowTimesCardSection            showTimesCardSection;

        private void addSectionIfNotNull(List<CardSection> sectionList, CardSection section)
        {
            if (section != null)
            {
                sectionList.add(section);
            }
        }

        /**
         * May run only once per instance, because Validate.isTrue throws while sectionList is
         * already set. The list order is description, show times, people, then on demand, and
         * absent sections are skipped.
         */
        public void initializeAvailableSubSections()
        {
            Validate.isTrue(sectionList == null);

            sectionList = new ArrayList<CardSection>();

            addSectionIfNotNull(sectionList, descriptionCardSectionDynamic);
            addSectionIfNotNull(sectionList, showTimesCardSection);
            addSectionIfNotNull(sectionList, peopleCardSection);
            addSectionIfNotNull(sectionList, seriesOnDemandCardSection);
        }
    }

    /**
     * Transient, like parentalControlService, and set only in initializeServices, so a
     * deserialized card needs that method run again before attach.
     */
    private transient CancelableManager cancelableManager;
    /**
     * Passed through to the plain recording card created by
     * createRecordingOrRecordingConflictCard.
     */
    private final ShowCard.Origin origin;
    private transient ParentalControlService parentalControlService;
    protected EpgChannel epgChannel;
    protected ProgramDetail programDetail;
    /**
     * Cache filled by getEndDate; once set, it is not recomputed.
     */
    private Date endDate;
    /**
     * Built once, by getCardSections or by the first program detail callback, whichever comes
     * first; later reloads reuse it.
     */
    private CardSubSections cardSubSections;

    protected BaseShowCardImpl(Origin origin)
    {
        this.origin = origin;
    }

    @Override
    protected void initializeServices()
    {
        super.initializeServices();

        this.cancelableManager = new CancelableManager();

        this.parentalControlService = Environment.currentServiceFactory.provideParentalControlService();
    }

    @Override
    public void attach()
    {
        // Subscriptions are registered after super.attach and cancelled together in detach.
        super.attach();

        cancelableManager.add(this.parentalControlService.onParentalControlLockedStateChanged().subscribe(
                new SCRATCHObservable.Callback<ParentalControlLockedState>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlLockedState eventData)
                    {
                        // Uses this class's override, so the detail is refetched; the episode
                        // title may change between censored and plain.
                        forceReloadAll();
                    }
                }));
        
        cancelableManager.add(pvrService.onRecordingStateChanged().subscribe(new SCRATCHObservable.Callback<PvrService.RecordingLists>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrService.RecordingLists eventData)
            {
                notifyDataChanged();                
            }
        }));

        // Calls the superclass version, which skips this class's override, so fields are not
        // cleared and no fetch is started from here.
        super.forceReloadAll();
    }


    @Override
    public void detach()
    {
        super.detach();

        cancelableManager.cancelAll();
    }

    @Override
    protected void forceReloadAll()
    {
        // Both caches are cleared first so getters report unknown, and getChannel falls back to a
        // sync lookup, until the new fetches answer.
        programDetail = null;
        epgChannel = null;

        super.forceReloadAll();

        fetchChannelDetail();
        fetchProgramDetail();
    }

    @Override
    protected void update()
    {
        fetchChannelDetail();
        fetchProgramDetail();
    }

    @Override
    public float getProgressPercentage()
    {
        // Returns a fraction, not a percentage; start 10:00, end 11:00 and now 10:15 give 15/60 =
        // 0.25. It is not clamped, so it goes below 0 before the start and above 1 after the end,
        // and a zero duration divides by zero.
        Date now = this.dateProvider.getNow();
        Date startDate = getStartDate();
        return getEndDate() != null ?
                (now.getTime() - startDate.getTime()) / (float) (this.getEndDate().getTime() - startDate.getTime())
                : 0.0f;
    }

    @Override
    public List<CardButton> getButtonList()
    {
        final List<CardButton> buttonList = new ArrayList<CardButton>();
        // Locked content shows only the unlock button; with no channel known, no play or record
        // buttons are added either, and the fallback fills the list.
        if (isContentHiddenByParentalControl())
        {
            addUnlockButton(buttonList);
        }
        else
        {
            if (getChannel() != null)
            {
                addPlayButtons(buttonList);
                addRecordingButtons(buttonList);
            }
        }

        addFallbackButtonIfListIsEmpty(buttonList);

        return buttonList;
    }

    private void addUnlockButton(final List<CardButton> buttonList)
    {
        buttonList.add(CardButton.createNewDynamicButton(CardButton.Type.UNLOCK, CardButton.Type.UNLOCK, CoreLocalizedStrings.SHOWCARD_BUTTON_LABEL_UNLOCK.get(), true));
    }

    protected boolean isContentHiddenByParentalControl()
    {
        return parentalControlService.isAdultContentHiddenFor(this.getRatingIdentifier());
    }

    private void addPlayButtons(List<CardButton> buttonList)
    {
        // The TV button is always present and is only enabled or disabled; the device button is
        // omitted when no network state allows it.
        buttonList.add(new CardButton(CardButton.Type.WATCH_ON_TV, this.canCurrentlyWatchOnTv()));

        if (isAvailbleOnDeviceForAtLeastOneNetworkState())
        {
            buttonList.add(CardButton.createNewDynamicButton(CardButton.Type.PLAY_ON_DEVICE,
                    CardButton.Type.PLAY_ON_DEVICE,
                    PlatformSpecificImplementations.getInstance().getCapitalizedDeviceTypeName(),
                    this.canCurrentlyPlayOnDevice()));
        }
    }

    protected boolean isAvailbleOnDeviceForAtLeastOneNetworkState()
    {
        // A recording that is not airing now is excluded from device playback whatever the network
        // availability says.
        if (isRecorded() && !isOnNow())
        {
            return false;
        }

        return NetworkStateUtils.isAvailbleOnDeviceForAtLeastOneNetworkState(getNetworkAvailability());
    }

    private void addRecordingButtons(final List<CardButton> buttonList)
    {
        // Runs for future or airing shows and for recorded ones. Unrecorded, unscheduled shows get
        // Record, enabled by authorization, if the channel is subscribed or unknown and the show
        // is recordable. Otherwise they get record settings. A recorded past show ends with both
        // record settings and delete.
        if (isInThePast() == false ||
            isRecorded())
        {
            if ((isRecorded() == false &&
                    isRecordingSeriesOrEpisode() == false))
            {
                if (isNotSubscribed() == false &&
                        isRecordable())
                {
                    buttonList.add(new CardButton(CardButton.Type.RECORD, this.authenticationService.isAuthorized(Features.RECORDINGS)));
                }
            }
            else
            {
                buttonList.add(new CardButton(CardButton.Type.RECORD_SETTINGS));
            }
        }

        if (isRecorded() &&
            isInThePast())
        {
            buttonList.add(new CardButton(CardButton.Type.DELETE));
        }
    }

    private void addFallbackButtonIfListIsEmpty(final List<CardButton> buttonList)
    {
        //An empty button list gets a single disabled watch button.
        if (buttonList.isEmpty())
        {
            buttonList.add(new CardButton(CardButton.Type.WATCH_ON_TV, false));
        }
    }

    protected boolean canCurrentlyWatchOnTv()
    {
        // Allowed while airing, or at any time once recorded, if authorized.
        return isAuthorized(Features.WATCH_CONTENT) &&
                (isOnNow() ||
                isRecorded());
    }

    protected boolean canCurrentlyPlayOnDevice()
    {
        // Unlike the TV check, needs the show to be airing now and the current network type to
        // allow playback for this availability.
        return isAuthorized(Features.WATCH_CONTENT) &&
                isOnNow() &&
                NetworkStateUtils.isPlayableOnDeviceForNetworkType(getNetworkAvailability(), networkStateService.getCurrentNetworkState().getNetworkType());
    }

    @Override
    public boolean isRecordable()
    {
        // Needs both a recordable channel and a program detail with a program id, so it stays
        // false until the detail fetch answers.
        return (getChannel() != null && getChannel().isRecordable()
                && programDetail != null && programDetail.getProgramId() != null);
    }

    @Override
    public RecordingState getRecordingState()
    {
        // Conflict wins over everything, then series, recorded and episode. A recorded show that
        // also belongs to a series recording therefore reports RECORDING_SERIES.
        return isInConflict() ? RecordingState.RECORDING_CONFLICT :
               isRecordingSeries() ? RecordingState.RECORDING_SERIES :
               isRecorded() ? RecordingState.RECORDED :
               isRecordingEpisode() ? RecordingState.RECORDING_EPISODE :
               RecordingState.NONE;
    }

    @Override
    public String getRecordingId()
    {
        return getPvrRecordedRecording() != null ? getPvrRecordedRecording().getRecordingId() : null;
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        // Same priority as getRecordingState, with not subscribed checked first; returns null when
        // none applies.
        return isNotSubscribed() ? CardStatusLabel.NOT_SUBSCRIBED :
               isInConflict() ? CardStatusLabel.IN_CONFLICT :
               isRecordingSeries() ? CardStatusLabel.RECORDING_SERIES :
               isRecorded() ? CardStatusLabel.RECORDED :
               isRecordingEpisode() ? CardStatusLabel.RECORDING_EPISODE : null;
    }

    @Override
    public boolean hasStatusLabel()
    {
        return true;
    }

    @Override
    public ShowCard.PlayingState getPlayingState()
    {
        return isOnNow() ? ShowCard.PlayingState.ON_NOW :
                isInThePast() ? ShowCard.PlayingState.IN_THE_PAST : ShowCard.PlayingState.ON_LATER;
    }

    @Override
    public Date getNow()
    {
        return dateProvider.getNow();
    }


    @Override
    public Date getEndDate()
    {
        // Derived once from the start date and duration, for example 20:00 plus 90 minutes gives
        // 21:30. It stays null while the start date is null.
        Date startDate = getStartDate();

        if (endDate == null && startDate != null)
        {
            endDate = DateUtils.addMinutes(startDate, getDurationInMinutes());
        }

        return endDate;
    }

    @Override
    public String getChannelArtworkUrlWithHeight(int heightPixels)
    {
        // Same 2:1 logo lookup as getChannelArtworkUrl, but constrained by height instead of
        // width.
        return getChannel() != null ? this.artworkService.getArtworkUrl(getChannel().getArtworks(), FonseArtworkPreferences.LOGO, ArtworkRatio.RATIO_2x1, null, heightPixels) : null;
    }

    @Override
    public EpgChannel getChannel()
    {
        if (epgChannel == null)
        {
            // Synchronous fallback until fetchChannelDetail answers; a null result is not cached,
            // so the lookup repeats on the next call.
            epgChannel = epgChannelService.getChannelByIdSync(getChannelId());
        }
        return this.epgChannel;
    }

    @Override
    public String getChannelCallSign()
    {
        return getChannel() == null ? null : getChannel().getCallSign();
    }

    @Override
    public String getChannelArtworkUrl(int widthPixels)
    {
        return getChannel() != null ? this.artworkService.getArtworkUrl(getChannel().getArtworks(), FonseArtworkPreferences.LOGO, ArtworkRatio.RATIO_2x1, widthPixels, null) : null;
    }

    @Override
    public int getChannelNumber()
    {
        // Zero stands for no channel known yet.
        return getChannel() == null ? 0 : getChannel().getChannelNumber();
    }

    public String getChannelDisplayNumber()
    {
        return getChannel() == null ? null : getChannel().getDisplayNumber();
    }

    @Override
    public List<CardSection> getCardSections()
    {
        if (cardSubSections == null)
        {
            // Whatever detail is loaded now decides the sections; without it the people section
            // starts with a null list until a detail arrives.
            cardSubSections = createCardSections(programDetail);
        }

        return cardSubSections.sectionList;
    }

    private CardSubSections createCardSections(ProgramDetail programDetail)
    {
        CardSubSections newCardSubSections = new CardSubSections();

        newCardSubSections.descriptionCardSectionDynamic = new DynamicDescriptionSubSection();
        // Description and people sections are always created; on demand needs a channel, and show
        // times needs the conditions below.
        newCardSubSections.peopleCardSection = new PeopleCardSectionImpl(programDetail != null ? programDetail.getCastAndCrew() : null);

        if (getChannel() != null)
        {
            newCardSubSections.seriesOnDemandCardSection = new SeriesOnDemandCardSection(CardSection.Type.ON_DEMAND, getSeriesId(), getChannel().getProviderId());
        }

        // Only non-PVR channels with a program id get show times.
        if (isLiveChannel() &&
            getProgramId() != null &&
            (!isSeries() || getSeriesId() != null)) //series works only if there is a series id
        {
            newCardSubSections.showTimesCardSection = new ShowTimesCardSection(getProgramId(),
                                                                               getChannel(),
                                                                               getStartDate(),
                                                                               this);
        }

        newCardSubSections.initializeAvailableSubSections();

        return newCardSubSections;
    }

    private boolean isLiveChannel()
    {
        return getChannel() != null && getChannel().getType() != ChannelType.PVR;
    }

    @Override
    public boolean isContentPlayable()
    {
        return isRecorded() || isChannelPlayable();
    }

    @Override
    public boolean isChannelPlayable()
    {
        return getChannel() != null && getChannel().isPlayable();
    }

    @Override
    public boolean isChannelRecordable()
    {
        return getChannel() != null && getChannel().isRecordable();
    }

    protected ProgramDetail getProgramDetail()
    {
        return programDetail;
    }

    @Override
    public String getEpisodeTitle()
    {
        return programDetail == null ? null : programDetail.getEpisodeTitle();
    }

    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard()
    {
        // The analytics event is logged on every call, before deciding which card to build.
        FonseAnalyticsLog.event(FonseAnalyticsEventName.RECORDING, AnalyticsContentFactory.createFrom(getChannel(), programDetail));

        BaseRecordingCard card;
        PvrScheduledRecording scheduledRecording = getPvrScheduledRecording();

        // A conflicting episode recording is checked before a conflicting series recording; with
        // neither, a normal recording card is built.
        if (scheduledRecording != null
            && scheduledRecording.isInConflict())
        {
            card = cardService.createRecordingConflictsCard(getScheduleItemInfo(), getChannelInfo(), scheduledRecording);
        }
        else
        {
            PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
            
            if (seriesRecording != null
                && seriesRecording.isInConflict())
            {
                card = cardService.createRecordingConflictsCard(getScheduleItemInfo(), getChannelInfo(), seriesRecording);
            }
            else
            {
                card = cardService.createRecordingCard(this.origin, getScheduleItemInfo(), getChannelInfo());
            }
        }

        return card;
    }

    protected boolean isRecorded()
    {
        return getPvrRecordedRecording() != null;
    }

    protected boolean isRecordingSeries()
    {
        return getPvrSeriesRecording() != null;
    }

    protected boolean isRecordingEpisode()
    {
        return getPvrScheduledRecording() != null;
    }

    protected boolean isInConflict()
    {
        // The episode recording decides whenever one exists, even if the series recording is the
        // one in conflict.
        return isRecordingEpisode() ? getPvrScheduledRecording().isInConflict()
                : isRecordingSeries() ? getPvrSeriesRecording().isInConflict() : false;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return programDetail == null ? null : programDetail.getArtworks();
    }

    private boolean isSeries()
    {
        return StringUtils.isNotBlank(getSeriesId());
    }

    protected boolean isNotSubscribed()
    {
        // Only true once a channel is known; an unknown channel counts as subscribed here, and a
        // recording keeps the show reachable.
        return (getChannel() != null && !isChannelPlayable() &&
                !isRecorded());
    }

    private boolean isRecordingSeriesOrEpisode()
    {
        return isRecordingSeries() || isRecordingEpisode();
    }

    private PvrScheduledRecording getPvrScheduledRecording()
    {
        // Each call queries the PVR cache again by channel, program and start date, so results
        // follow recording changes without local state.
        return this.pvrService.getCachedScheduledRecording(getChannelId(), getProgramId(), getStartDate());
    }
    
    private PvrSeriesRecording getPvrSeriesRecording()
    {
        // Series recordings are keyed by channel and PVR series id, not by program or start date.
        return this.pvrService.getCachedSeriesRecording(getChannelId(), getPvrSeriesId());

    }
    
    private PvrRecordedRecording getPvrRecordedRecording()
    {
        return this.pvrService.getCachedRecordedRecording(getChannelId(), getProgramId(), getStartDate());
    }

    private void fetchChannelDetail()
    {
        // The callback replaces any channel from the sync lookup, even with a null result, then
        // asks for a refresh.
        this.epgService.fetchChannelById(getChannelId(), new EpgChannelUpdatedListener()
        {
            @Override
            public void onChannelUpdated(FetchEpgChannelOperationResult operationResult)
            {
                epgChannel = operationResult.getChannel();
                notifyDataChanged();
            }
        });
    }

    private void fetchProgramDetail()
    {
        // Without a program id no detail is requested, so detail-based values keep their defaults.
        if (getProgramId() != null)
        {
            programDetailService.getAsdProgramDetail(getProgramId(), new ProgramDetailResultListener()
            {
                @Override
                public void onProgramDetailRetrieved(ProgramDetail aProgramDetail)
                {
                    // The field is set first because getCardArtworkManager and the sub-section
                    // update read it through getters.
                    programDetail = aProgramDetail;
                    cardArtworkManager = getCardArtworkManager(programDetail, isContentPlayable());
                    updateSubSectionsWithProgramDetail(programDetail);
                    notifyDataChanged();
                }
            });
        }
    }

    private void updateSubSectionsWithProgramDetail(ProgramDetail programDetail)
    {
        // Covers a detail that arrives before anyone has asked for the sections.
        if (this.cardSubSections == null) {
            this.cardSubSections = createCardSections(programDetail);
        }

        // Same object as the field, not a copy; reads it once for the updates below.
        final CardSubSections cardSubSectionsCopy = this.cardSubSections;

        updateDescriptionCardSectionDynamic(cardSubSectionsCopy.descriptionCardSectionDynamic, programDetail);
        
        if (cardSubSectionsCopy.peopleCardSection != null)
        {
            // A null detail clears the cast with an empty list rather than passing null.
            cardSubSectionsCopy.peopleCardSection.castOrCrewListReceived(programDetail != null ? programDetail.getCastAndCrew() : Collections.emptyList());
        }
        
        if (cardSubSectionsCopy.seriesOnDemandCardSection != null)
        {
            cardSubSectionsCopy.seriesOnDemandCardSection.programDetailReceived(programDetail);
        }
    }

    protected CardArtworkManager getCardArtworkManager(ProgramDetail programDetail, boolean isVideoPlayable)
    {
        CardArtworkManager newCardArtworkManager;
        // Until both the artworks and the show type are known, a placeholder manager is used.
        if (getArtworks() == null || getShowType() == null)
        {
            newCardArtworkManager = new ArtworksNotLoadedYetCardManager(isVideoPlayable);
        }
        else
        {
            newCardArtworkManager = AssetCardArtworkManagerFactory.createAssetCardManager(getShowType(), SCRATCHCollectionUtils.nullSafeList(getArtworks()), isVideoPlayable);
        }
        return newCardArtworkManager;
    }

    private void updateDescriptionCardSectionDynamic(DynamicDescriptionSubSection descriptionCardSectionDynamic, ProgramDetail programDetail)
    {
        // A null detail leaves the previous values in place and only triggers updateData.
        if (programDetail != null)
        {
            descriptionCardSectionDynamic.isNew = isNew();
            // Episode titles are hidden for programs without a series id.
            descriptionCardSectionDynamic.hideEpisodeTitle = StringUtils.isBlank(programDetail.getSeriesId());
            if (isContentHiddenByParentalControl())
            {
                descriptionCardSectionDynamic.episodeTitle = ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(programDetail.getEpisodeTitle());
            }
            else
            {
                descriptionCardSectionDynamic.episodeTitle = programDetail.getEpisodeTitle();
            }
            descriptionCardSectionDynamic.episodeNumber = programDetail.getEpisodeNumber();
            descriptionCardSectionDynamic.seasonNumber = programDetail.getSeasonNumber();
            descriptionCardSectionDynamic.formattedEpisode = programDetail.getFormattedEpisode();
            descriptionCardSectionDynamic.displayRating = programDetail.getDisplayRating();
            descriptionCardSectionDynamic.description = programDetail.getDescription();
            descriptionCardSectionDynamic.scheduleStartDate = getStartDate();
            if (getChannel() != null) {
                descriptionCardSectionDynamic.svodProviderId = getChannel().getProviderId();
                descriptionCardSectionDynamic.svodSubProviderId = getChannel().getSubProviderId();
            }
        }
        descriptionCardSectionDynamic.updateData();
    }


    protected boolean isOnNow()
    {
        Date currentTime = this.dateProvider.getNow();
        Date endDate = getEndDate();
        // Inclusive at both ends, so at exactly the end time, such as 21:00 for a 20:00 to 21:00
        // show, it is on now and also in the past. getPlayingState then returns ON_NOW because it
        // checks this first.
        return endDate != null && getStartDate() != null &&
               (currentTime.compareTo(endDate) <= 0 & currentTime.compareTo(getStartDate()) >= 0);
    }

    protected boolean isInThePast()
    {
        Date end = getEndDate();
        // Without a known end date the show counts as past, which also blocks Record for
        // unrecorded shows.
        return (end == null || this.dateProvider.getNow().compareTo(end) >= 0);
    }

    private ChannelInfo getChannelInfo()
    {
        // Snapshot of the current channel state passed to the recording cards; values are 0 or
        // null while the channel is unknown.
        return new ChannelInfo(getChannelId(), getChannelNumber(), getChannelDisplayNumber(), isChannelPlayable());
    }

    private ScheduleItemInfo getScheduleItemInfo()
    {
        return new ScheduleItemInfo(getArtworks(), getTitle(), getProgramId(), getStartDate(), getDurationInMinutes(), getShowType(), getSeriesId(), getPvrSeriesId());
    }

    @Override
    public String getRatingIdentifier()
    {
        return programDetail != null ? programDetail.getRatingIdentifier() : null;
    }

    @Override
    public String getTitle()
    {
        // Empty rather than null until the program detail arrives.
        return programDetail != null ? programDetail.getTitle() : "";
     }

    /**
     * Supplied by subclasses; drives whether the device play button appears and whether it is
     * enabled.
     */
    protected abstract NetworkAvailability getNetworkAvailability();
}
