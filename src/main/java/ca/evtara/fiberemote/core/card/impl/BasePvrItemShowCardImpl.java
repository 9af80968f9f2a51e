/*
 * Show card built from a single PVR item. The item's channel id, start date and program id
 * identify the show to BaseShowCardImpl, and PpvData.NULL_PPV_DATA is passed in place of PPV data.
 * After the base constructor runs, seven proxies are seeded with values the item already holds:
 * title, episode title, channel number, PVR series id, duration, show type and rights. Apart from
 * the constructor, all behavior is inherited from BaseShowCardImpl.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;

import com.dralanor.scratch.core.clock.SCRATCHClock;

public class BasePvrItemShowCardImpl extends BaseShowCardImpl {
        
    public BasePvrItemShowCardImpl(final BaseSinglePvrItem basePvrItem,
                                   final ShowCard.Origin origin,
                                   final ArtworkService artworkService,
                                   final PvrService pvrService,
                                   final ProgramDetailService programDetailService,
                                   final PpvService ppvService,
                                   final FilteredEpgChannelService filteredEpgChannelService,
                                   final CardService cardService,
                                   final NetworkStateService networkStateService,
                                   final RightsService rightsService,
                                   final DateProvider dateProvider,
                                   final DateFormatter dateFormatter,
                                   final SCRATCHClock clock,
                                   ServerTimeClock serverTimeClock,
                                   LocalNotificationFactory localNotificationFactory) {
        // The arguments are passed in a different order than this constructor's own parameters;
        // channel id, start date and program id are read from the item here.
        super(origin,
                pvrService,
                dateProvider,
                dateFormatter,
                networkStateService,
                rightsService,
                artworkService,
                filteredEpgChannelService,
                cardService,
                programDetailService,
                ppvService,
                PpvData.NULL_PPV_DATA,
                clock,
                serverTimeClock,
                basePvrItem.getChannelId(),
                basePvrItem.getStartDate(),
                basePvrItem.getProgramId(),
                localNotificationFactory);        
        
        // The proxies are fields of the base class, so they are seeded only after super(...) has
        // returned.
        this.setPrefetchedValue(titleProxy, basePvrItem.getTitle());
        this.setPrefetchedValue(episodeTitleProxy, basePvrItem.getEpisodeTitle());
        this.setPrefetchedValue(channelNumberProxy, basePvrItem.getChannelNumber());
        this.setPrefetchedValue(pvrSeriesIdProxy, basePvrItem.getPvrSeriesId());
        // Cast to long to fit the proxy's type; for example 90 minutes becomes 90L.
        this.setPrefetchedValue(durationInMinutesProxy, (long) basePvrItem.getDurationInMinutes());
        this.setPrefetchedValue(showTypeProxy, basePvrItem.getShowType());
        this.setPrefetchedValue(epgScheduleItemRightsProxy, basePvrItem.getRights());
    }
    
}
