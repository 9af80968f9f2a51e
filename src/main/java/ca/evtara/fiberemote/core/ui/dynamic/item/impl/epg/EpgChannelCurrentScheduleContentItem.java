/*
 * Builds a list cell for one channel that shows what it is airing now, starting from nothing but
 * the channel id and a set of services. On each doAttach it asks the filtered channel service for
 * the channel and its current schedule item by id. From those two observables it derives the
 * cell's marker, recording state, progress bar, text lines and artwork image flow. The base class
 * is attached only once all of these are in place. A cancelable registered with the subscription
 * manager drops the two source observables again when the item detaches.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.event.FunctionObservableState;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.impl.ChannelArtworksImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GoneChannelLogoImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.EpgChannelCanPlayObservable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class EpgChannelCurrentScheduleContentItem extends BaseContentItem
{
    /**
     * Transient, so a serialized item carries only its final constructor fields; both observables
     * are looked up again from channelId on every doAttach and set to null by the cancelable.
     */
    private transient SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> currentChannelObservable;
    private transient SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> currentScheduleObservable;

    private final SCRATCHDateProvider dateProvider;
    private final String channelId;
    private final ArtworkService artworkService;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final PvrService pvrService;
    private final SCRATCHAlarmClock alarmClock;

    /**
     * Every service is checked for null here, so a missing dependency fails when the cell is built
     * rather than on the first attach; channelId and the callback are stored as given.
     */
    public EpgChannelCurrentScheduleContentItem(String channelId,
                                                SCRATCHDateProvider dateProvider,
                                                ArtworkService artworkService,
                                                FilteredEpgChannelService filteredEpgChannelService,
                                                PvrService pvrService,
                                                SCRATCHAlarmClock alarmClock,
                                                Executable.Callback<Cell> cellExecuteCallback)
    {
        this.channelId = channelId;
        this.dateProvider = Validate.notNull(dateProvider);
        this.artworkService = Validate.notNull(artworkService);
        this.filteredEpgChannelService = Validate.notNull(filteredEpgChannelService);
        this.pvrService = Validate.notNull(pvrService);
        this.alarmClock = Validate.notNull(alarmClock);
        this.cellExecuteCallback = cellExecuteCallback;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Both lookups go through the filtered service by id, so the cell shows the channel and
        // airing that service reports at attach time, not the EpgChannel the cell was created
        // from.
        currentChannelObservable = filteredEpgChannelService.channelById(channelId);
        currentScheduleObservable = filteredEpgChannelService.currentlyPlayingScheduleItemForChannelId(channelId);

        // don't want to keep references to the current schedule when detached
        subscriptionManager.add(new SCRATCHCancelable()
        {
            @Override
            public void cancel()
            {
                currentChannelObservable = null;
                currentScheduleObservable = null;
            }
        });

        // The marker, recording marker and progress all listen to the same current-schedule
        // observable; the latter two first pass it through their own class's createKey adapter.
        this.marker = new EpgScheduleItemCellMarkerObservable(currentScheduleObservable);
        this.recordingStateMarker = new EpgScheduleItemRecordingMarker(EpgScheduleItemRecordingMarker.createKey(currentScheduleObservable), pvrService, dateProvider);
        this.progress = new EpgScheduleItemProgress(EpgScheduleItemProgress.createKey(currentScheduleObservable), dateProvider, alarmClock);
        this.lines = new EpgChannelCurrentScheduleToCellTextListAdaptor(currentChannelObservable, currentScheduleObservable);
        // Only the success case is written here; the artwork list is taken from the channel as it
        // arrives, and pending and error states are left to FunctionObservableState.
        SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> mappedArtworks = currentChannelObservable.map(new FunctionObservableState<EpgChannel, List<Artwork>>()
        {
            @Override
            protected SCRATCHObservableStateData<List<Artwork>> applyForSuccess(EpgChannel epgChannel)
            {
                return SCRATCHObservableStateData.createSuccess(epgChannel.getArtworks());
            }
        });
        // The call sign is mapped the same way and is handed to the image flow factory next to the
        // artworks.
        SCRATCHObservable<SCRATCHObservableStateData<String>> mappedCallsign = currentChannelObservable.map(new FunctionObservableState<EpgChannel, String>()
        {
            @Override
            protected SCRATCHObservableStateData<String> applyForSuccess(EpgChannel epgChannel)
            {
                return SCRATCHObservableStateData.createSuccess(epgChannel.getCallSign());
            }
        });
        // The image flow factory combines the channel artworks, the call sign and whether the
        // channel can be played, all derived from the one channel observable.
        this.imageFlowObservableFactory = new ChannelArtworksImageFlowObservable.Factory(mappedArtworks,
                artworkService, mappedCallsign, new EpgChannelCanPlayObservable(currentChannelObservable));
        // The separate channel logo slot gets the shared GoneChannelLogoImageFlow instance, so
        // channel artwork reaches this cell only through imageFlowObservableFactory.
        this.channelLogoImageFlowObservableFactory = GoneChannelLogoImageFlow.sharedInstance;

        // Called last, after every observable field above has been assigned for this attach.
        super.doAttach(subscriptionManager);
    }
}
