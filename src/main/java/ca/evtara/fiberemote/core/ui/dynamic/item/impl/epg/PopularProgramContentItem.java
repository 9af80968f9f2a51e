/*
 * Content cell for a popular program that has already been resolved to a channel, a schedule item
 * and a program detail. Unlike the live-schedule cell, every observable is built once in the
 * constructor from fixed values, except the channel logo, which follows the channel lookup
 * service. Tapping the cell navigates to the live route for that channel.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.reco.impl.PopularProgramDetails;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgressInfoBasedOnDate;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.VisibilityDecoratorImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.ProgramContentImageFlowObservable;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class PopularProgramContentItem extends BaseContentItem
{

    public PopularProgramContentItem(final PopularProgramDetails popularProgramDetails,
                                     final ArtworkService artworkService,
                                     final ChannelByIdService channelByIdService,
                                     PvrService pvrService,
                                     final SCRATCHDateProvider dateProvider,
                                     NavigationService navigationService)
    {
        // The route is built from the channel id alone; the program and schedule item play no part
        // in it.
        this.cellExecuteCallback = new NavigateToRouteExecuteCallback(RouteUtil.createWatchOnDeviceLiveChannelRoute(popularProgramDetails.epgChannel.getId()), navigationService);

        // Text lines are computed once from the program detail and held as a single fixed value.
        lines = new SCRATCHSingleValueObservable<>(ProgramDetailToCellTextListAdaptor.sharedInstance.apply(popularProgramDetails.programDetail));
        marker = new EpgScheduleItemCellMarkerObservable(new SCRATCHSingleValueObservable<>(SCRATCHObservableStateData.createSuccess(popularProgramDetails.scheduleItem)));
        recordingStateMarker = new EpgScheduleItemRecordingMarker(EpgScheduleItemRecordingMarker.createKey(popularProgramDetails.scheduleItem), pvrService, dateProvider);

        // Progress spans the schedule item's start and end dates, with the date provider supplying
        // the current time, and it is always marked visible.
        final ProgressInfo progressInfo = new ProgressInfoBasedOnDate(dateProvider, popularProgramDetails.scheduleItem.getStartDate(), popularProgramDetails.scheduleItem.getEndDate());
        this.progress = new SCRATCHSingleValueObservable<>(new VisibilityDecoratorImpl<ProgressInfo>(Visibility.VISIBLE, progressInfo));

        // Playability is fixed to a successful true, so the artwork flow does not depend on any
        // channel check.
        final SCRATCHObservableStateImpl<Boolean> canPlay = new SCRATCHObservableStateImpl<Boolean>().notifySuccess(true);
        imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(ProgramContentImageFlowObservable.createProgramData(popularProgramDetails.programDetail.getShowType(), popularProgramDetails.programDetail.getArtworks()), canPlay);

        final SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannelForIdObservable = channelByIdService.channelById(popularProgramDetails.epgChannel.getId());
        channelLogoImageFlowObservableFactory = new EpgChannelLogoImageFlowObservable.Factory(artworkService, epgChannelForIdObservable);

        // Runs after every field is assigned, so the check sees the finished item.
        validateMandatoryFields();
    }

}
