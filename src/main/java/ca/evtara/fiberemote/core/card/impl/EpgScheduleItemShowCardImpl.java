/*
 * Creates a show card from an EPG schedule item. It passes the item's PPV data, start date,
 * program id and channel id to the base show card. It then seeds the base class's value proxies
 * with fields already held by the schedule item and the channel info. A null channel info is
 * replaced by a shared placeholder, so the card can still be built without channel details.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.pvr.PvrService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;

/**
 * A card of a scheduledItem with "show" type
 */
public class EpgScheduleItemShowCardImpl extends BaseShowCardImpl
{
    /**
     * Used whenever no channel info is given: it has a null id and display number, channel number
     * 0, and is not playable.
     */
    private static final ChannelInfo channelInfoNullObject = new ChannelInfoImpl(null, 0, null, false);

    public EpgScheduleItemShowCardImpl(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo, ShowCard.Origin origin,
            ArtworkService artworkService, PvrService pvrService,
            ProgramDetailService programDetailService, PpvService ppvService, FilteredEpgChannelService epgChannelService,
            CardService cardService, NetworkStateService networkStateService, RightsService rightsService, DateProvider dateProvider, DateFormatter dateFormatter,
            SCRATCHClock clock, ServerTimeClock serverTimeClock, LocalNotificationFactory localNotificationFactory)
    {
        // The super call runs before the null checks below and already reads epgScheduleItem. It
        // uses nonNullChannelInfo, so a missing channel info passes a null channel id rather than
        // failing.
        super(origin, pvrService, dateProvider, dateFormatter, networkStateService, rightsService,
                artworkService, epgChannelService, cardService, programDetailService, ppvService, epgScheduleItem.getPpvData(),
                clock, serverTimeClock, nonNullChannelInfo(channelInfo).getChannelId(), epgScheduleItem.getStartDate(),
                epgScheduleItem.getProgramId(), localNotificationFactory);

        Validate.notNull(epgScheduleItem);
        Validate.notNull(ppvService);

        final ChannelInfo info = nonNullChannelInfo(channelInfo);

        // Each proxy gets a value from the schedule item or channel info, so these fields are
        // available without a separate lookup. With the placeholder, the channel number is 0 and
        // the display number is null.
        setPrefetchedValue(titleProxy, epgScheduleItem.getTitle());
        setPrefetchedValue(channelNumberProxy, info.getChannelNumber());
        setPrefetchedValue(channelDisplayNumberProxy, info.getDisplayNumber());
        setPrefetchedValue(seriesIdProxy, epgScheduleItem.getSeriesId());
        setPrefetchedValue(pvrSeriesIdProxy, epgScheduleItem.getPvrSeriesId());
        setPrefetchedValue(durationInMinutesProxy, epgScheduleItem.getDurationInMinutes());
        setPrefetchedValue(showTypeProxy, epgScheduleItem.getShowType());
        setPrefetchedValue(isNewProxy, epgScheduleItem.isNew());
        setPrefetchedValue(epgScheduleItemRightsProxy, epgScheduleItem.getRights());

    }

    private static ChannelInfo nonNullChannelInfo(final ChannelInfo channelInfo)
    {
        return channelInfo == null ? channelInfoNullObject : channelInfo;
    }

}
