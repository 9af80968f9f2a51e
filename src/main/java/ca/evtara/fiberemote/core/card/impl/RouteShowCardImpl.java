/*
 * Builds a show card whose data comes entirely from a route string rather than from a service
 * lookup. Four static helpers each parse the route on their own to produce the PPV data, channel
 * id, start date and program id that the superclass constructor needs. The constructor then parses
 * the route again for the rating identifier, title, duration, show type and "new" flag, and stores
 * them as prefetched values in the base class proxies. getUnlockParameters falls back to the
 * route's rating identifier when the base class supplies no unlock parameters.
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
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlUnlockParametersImpl;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.ppv.PpvDataImpl;
import ca.evtara.fiberemote.core.ppv.PpvEventKeyImpl;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.util.IntParser;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.clock.SCRATCHClock;

import java.util.Date;

public class RouteShowCardImpl extends BaseShowCardImpl
{    
    /**
     * Taken from the route's "ratingIdentifier" parameter and only read by getUnlockParameters,
     * where it builds fallback unlock parameters.
     */
    private final String ratingIdentifier;
    
    public RouteShowCardImpl(String routeStr, ShowCard.Origin origin, ArtworkService artworkService, PvrService pvrService, ProgramDetailService programDetailService, PpvService ppvService,
            FilteredEpgChannelService epgChannelService, CardService cardService, NetworkStateService networkStateService, RightsService rightsService,
            DateProvider dateProvider, DateFormatter dateFormatter, SCRATCHClock clock, ServerTimeClock serverTimeClock, LocalNotificationFactory localNotificationFactory)
    {
        // Java allows no instance code before super(), so the route is parsed inside static
        // helpers here and parsed once more below for the remaining fields.
        super(origin, pvrService, dateProvider, dateFormatter, networkStateService, rightsService, artworkService, epgChannelService, cardService, programDetailService, ppvService,
                createPpvDataFromRoute(routeStr, dateFormatter), clock, serverTimeClock, channelIdFromRoute(routeStr), startDateFromRoute(routeStr, dateFormatter), programIdFromRoute(routeStr),
                localNotificationFactory);
        
        Route route = new Route(routeStr);

        ratingIdentifier = route.getParam("ratingIdentifier");
        
        String title = route.getParam("title");
        // The lock configuration comes from the base class and is only usable once super() has
        // returned, so censoring has to happen here and cannot happen in a static helper.
        if(getParentalControlLockConfiguration().isTitleCensored())
        {
            title = ParentalControlFieldCensorshipStrategy.censorTitle(title);
        }
        setPrefetchedValue(titleProxy, title);

        String durationStr = route.getPathSegment("durationInMinutes");
        // When the duration segment is absent the proxy is left unset; a non-numeric value makes
        // Long.parseLong throw NumberFormatException out of the constructor.
        if( durationStr != null )
        {
            setPrefetchedValue(durationInMinutesProxy, Long.parseLong(durationStr));
        }

        setPrefetchedValue(showTypeProxy, CompanionV3ShowType.mapValue(route.getParam("showType")));

        String isNewStr = route.getParam("isNew");
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or null
        // parameter yields false.
        setPrefetchedValue(isNewProxy, Boolean.parseBoolean(isNewStr));

    }

    private static String programIdFromRoute(String routeStr)
    {
        Route route = new Route(routeStr);
        return route.getPathSegment("program");
    }

    private static String channelIdFromRoute(String routeStr)
    {
        Route route = new Route(routeStr);
        return route.getPathSegment("channel");
    }

    private static Date startDateFromRoute(String routeStr, DateFormatter dateFormatter)
    {
        Route route = new Route(routeStr);
        String startDateStr = route.getPathSegment("startDate");
        // A route without a start date gets the epoch (new Date(0)) instead of null.
        return startDateStr != null ? dateFormatter.parseIso8601Date(startDateStr) : new Date(0);
    }

    /**
     * Returns PPV data only for a route that has a PPV event id and a non-negative price,
     * otherwise null. For example, ppvEventId=E1 with price=499 gives 499 cents plus the two
     * purchase-window dates, while price=-5, or an event id with no price at all, gives null.
     */
    private static PpvData createPpvDataFromRoute(String routeStr, DateFormatter dateFormatter)
    {
        Route route = new Route(routeStr);
        PpvDataImpl ppvData = new PpvDataImpl();
        PpvEventKeyImpl ppvEventKey = new PpvEventKeyImpl();
        ppvEventKey.setEventId(route.getParam("ppvEventId"));
        ppvData.setEventKey(ppvEventKey );
        if(!SCRATCHStringUtils.isNullOrEmpty(ppvEventKey.eventId()))
        {
            // -1 is the fallback passed to the parser, so the negative-price check below also
            // catches a missing or unparseable price.
            ppvData.setPriceInCents(IntParser.strToIntWithDefault(route.getParam("price"), -1));
            if(ppvData.priceInCents() < 0)
            {
                ppvData = null;
            }
            else
            {
                // The window dates are parsed only once the price is valid; they come from the
                // route's "purchaseWindowStartDate" and "purchaseWindowEndDate" parameters.
                ppvData.setPurchaseWindowStartTime(dateFormatter.parseIso8601Date(route.getParam("purchaseWindowStartDate")));
                ppvData.setPurchaseWindowEndTime(dateFormatter.parseIso8601Date(route.getParam("purchaseWindowEndDate")));
            }
        }
        else
        {
            ppvData = null;
        }
        return ppvData;
    }

    @Override
    public ParentalControlUnlockParameters getUnlockParameters()
    {
        ParentalControlUnlockParameters unlockParameters = super.getUnlockParameters();
        // Base unlock parameters take precedence; only a null result is replaced by ones built
        // from the route's rating, the card's advisories and the inherited programId.
        if(unlockParameters == null)
        {
            unlockParameters = new ParentalControlUnlockParametersImpl(ratingIdentifier, getAdvisories(), programId);
        }
        return unlockParameters;
    }
}
