/*
 * A show card for a recording, built in one of two ways. From a full RecordingAsset, it takes
 * origin WATCH_ON_TV, seeds several base-class proxies with the asset's own values, and hands the
 * asset to the inherited recordingAsset. From separate recording fields, it takes origin
 * RECORDINGS and seeds only the title and duration. Either way, getRecordingAsset answers from the
 * NPVR watch-on playable, not from the asset given at construction.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.RecordingAssetCard;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;

import java.util.Date;

public class RecordingAssetCardImpl extends BaseShowCardImpl implements RecordingAssetCard
{
    protected RecordingAssetCardImpl(RecordingAsset recordingAsset, ArtworkService artworkService, PvrService pvrService, ProgramDetailService programDetailService,
            PpvService ppvService, FilteredEpgChannelService epgChannelService, CardService cardService, NetworkStateService networkStateService, RightsService rightsService,
            DateProvider dateProvider, DateFormatter dateFormatter, SCRATCHClock clock, ServerTimeClock serverTimeClock, LocalNotificationFactory localNotificationFactory)
    {
        // The channel id, start date and program id the base needs are read from the asset here,
        // and no PPV data is attached.
        super(ShowCard.Origin.WATCH_ON_TV, pvrService, dateProvider, dateFormatter, networkStateService, rightsService, artworkService,
                epgChannelService, cardService, programDetailService, ppvService, PpvData.NULL_PPV_DATA, clock, serverTimeClock, recordingAsset.getChannelId(), recordingAsset.getStartDate(),
                recordingAsset.getProgramId(), localNotificationFactory);
        // Java evaluates the super arguments first, so a null asset already throws
        // NullPointerException in the calls above before this check runs.
        Validate.notNull(recordingAsset);

        // Each proxy is seeded with the asset's value for the matching field: title, series ids,
        // duration, show type, the new flag and rights.
        setPrefetchedValue(titleProxy, recordingAsset.getTitle());
        setPrefetchedValue(seriesIdProxy, recordingAsset.getSeriesId());
        setPrefetchedValue(pvrSeriesIdProxy, recordingAsset.getPvrSeriesId());
        setPrefetchedValue(durationInMinutesProxy, recordingAsset.getDurationInMinutes());
        setPrefetchedValue(showTypeProxy, recordingAsset.getShowType());
        setPrefetchedValue(isNewProxy, recordingAsset.isNew());
        setPrefetchedValue(epgScheduleItemRightsProxy, recordingAsset.getRights());

        // This runs last, after every proxy has been seeded.
        this.recordingAsset.notifySuccess(recordingAsset);
    }

    protected RecordingAssetCardImpl(String recordingId, String programId, String channelId, Date startDate, long durationInMinutes, String recordingAssetTitle,
            ArtworkService artworkService, PvrService pvrService, ProgramDetailService programDetailService, PpvService ppvService, FilteredEpgChannelService epgChannelService,
            CardService cardService, NetworkStateService networkStateService, RightsService rightsService, DateProvider dateProvider, DateFormatter dateFormatter, SCRATCHClock clock,
            ServerTimeClock serverTimeClock, LocalNotificationFactory localNotificationFactory)
    {
        // This path uses origin RECORDINGS and takes the channel id, start date and program id
        // directly from the arguments.
        super(ShowCard.Origin.RECORDINGS, pvrService, dateProvider, dateFormatter, networkStateService, rightsService, artworkService, epgChannelService, cardService,
                programDetailService, ppvService, PpvData.NULL_PPV_DATA, clock, serverTimeClock, channelId, startDate, programId, localNotificationFactory);
        // Only the three ids are checked; startDate and the title are passed on unchecked.
        Validate.notNull(recordingId);
        Validate.notNull(programId);
        Validate.notNull(channelId);

        // Only the title and duration are seeded here, so the other proxies seeded by the asset
        // constructor are left to the base class.
        setPrefetchedValue(titleProxy, recordingAssetTitle);
        setPrefetchedValue(durationInMinutesProxy, durationInMinutes);
    }

    @Override
    public RecordingAsset getRecordingAsset()
    {
        // The result comes from the NPVR watch-on playable: it is returned only if it is a
        // RecordingAsset. For example, a playable of any other Playable type, or none at all,
        // gives null.
        Playable npvrWatchOnPlayable = getNpvrWatchOnPlayable();
        if (npvrWatchOnPlayable instanceof RecordingAsset)
        {
            npvrWatchOnPlayable = (RecordingAsset) npvrWatchOnPlayable;
        }
        else
        {
            npvrWatchOnPlayable = null;
        }
        // The variable now holds either null or a RecordingAsset, so this cast cannot fail.
        return (RecordingAsset) npvrWatchOnPlayable;
    }
}
