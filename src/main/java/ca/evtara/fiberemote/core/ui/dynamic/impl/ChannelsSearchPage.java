/*
 * Supplies the channel section of a search screen by plugging a channel-by-string searcher and a
 * channel-to-content-item cell decorator into the generic BaseSearchPage. The two overridden
 * hooks, getSearcher and getCellDecorator, build a fresh object on every call, so no searcher or
 * decorator is kept between searches. Results are ordered by channel number through the shared
 * COMPARATOR. The EPG, PVR, date and alarm collaborators handed to the constructor are held only
 * so they can be forwarded to each new decorator.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.IntegerUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherChannelsByString;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

import java.util.Comparator;

public class ChannelsSearchPage extends BaseSearchPage<ChannelSearchResultItem>
{
    /**
     * Compares two results only by getNumber(), delegating to IntegerUtils.compareInts; it holds
     * no state, so one static instance is shared by every searcher this page creates.
     */
    public static final Comparator<ChannelSearchResultItem> COMPARATOR = new Comparator<ChannelSearchResultItem>()
    {
        @Override
        public int compare(ChannelSearchResultItem o1, ChannelSearchResultItem o2)
        {
            return IntegerUtils.compareInts(o1.getNumber(), o2.getNumber());
        }
    };
    /**
     * Read only in getSearcher, where it goes to each new searcher.
     */
    private StringSanitizer stringSanitizer;
    /**
     * Channel source passed both to each searcher and to each cell decorator.
     */
    private FilteredEpgChannelService channelService;
    /**
     * Page index forwarded unchanged to every cell decorator.
     */
    private int pageIndexForRoute;
    /**
     * This and the two fields below are held only to be forwarded to each cell decorator; the page
     * itself never reads them.
     */
    private final SCRATCHDateProvider dateProvider;
    private final PvrService pvrService;
    private final SCRATCHAlarmClock alarmClock;

    /**
     * Convenience constructor that delegates with fetchNextPage set to true; every other argument
     * passes through unchanged.
     */
    public ChannelsSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                              SearchOperationFactory searchOperationFactory,
                              ParentalControlService parentalControlService,
                              NavigationService navigationService,
                              WatchListService watchListService,
                              ArtworkService artworkService,
                              StringSanitizer stringSanitizer,
                              FilteredEpgChannelService channelService, int pageIndexForRoute,
                              DateProvider dateProvider,
                              PvrService pvrService,
                              SCRATCHAlarmClock alarmClock
    )
    {
        this(searchSectionOnDemandTitle,
                searchOperationFactory,
                parentalControlService,
                navigationService,
                watchListService,
                artworkService,
                stringSanitizer,
                channelService,
                true,
                pageIndexForRoute,
                dateProvider,
                pvrService,
                alarmClock);
    }

    public ChannelsSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                              SearchOperationFactory searchOperationFactory,
                              ParentalControlService parentalControlService,
                              NavigationService navigationService,
                              WatchListService watchListService,
                              ArtworkService artworkService,
                              StringSanitizer stringSanitizer,
                              FilteredEpgChannelService channelService,
                              boolean fetchNextPage, int pageIndexForRoute,
                              DateProvider dateProvider,
                              PvrService pvrService,
                              SCRATCHAlarmClock alarmClock
    )
    {
        // The base class receives the title, the search, parental-control, navigation, artwork and
        // watch-list services, the fetchNextPage flag and the literal 10; artworkService and
        // watchListService go in the opposite order from this constructor's parameter list.
        super(searchSectionOnDemandTitle,
                searchOperationFactory,
                parentalControlService,
                navigationService,
                artworkService,
                watchListService,
                fetchNextPage,
                10);
        // The remaining collaborators are kept here because only this subclass uses them, in
        // getSearcher and getCellDecorator.
        this.stringSanitizer = stringSanitizer;
        this.channelService = channelService;
        this.pageIndexForRoute = pageIndexForRoute;
        this.dateProvider = dateProvider;
        this.pvrService = pvrService;
        this.alarmClock = alarmClock;
    }

    @Override
    protected Searcher<ChannelSearchResultItem> getSearcher(String searchString)
    {
        // Creates a new searcher for each search string from the sanitizer, the channel service,
        // the number COMPARATOR and the inherited parental-control service; the numeric arguments
        // 20 and 0 are passed as they stand.
        return new SearcherChannelsByString(searchString, stringSanitizer, channelService, COMPARATOR, parentalControlService, 20, 0);
    }

    @Override
    protected CellDecorator<ChannelSearchResultItem> getCellDecorator()
    {
        // Builds a fresh adapter on each call that turns channel results into content items,
        // handing it getMaxResultCount() from the base class plus the navigation, artwork, date,
        // channel, PVR and alarm-clock collaborators.
        return new ChannelSearchResultItemToContentItemAdapter(
                navigationService,
                artworkService,
                getMaxResultCount(),
                pageIndexForRoute,
                dateProvider,
                channelService,
                pvrService,
                alarmClock
        );
    }
}
