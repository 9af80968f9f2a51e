/*
 * Search page for scheduled programs. For a query it builds a schedule-program searcher whose
 * results are ordered by start date. It also builds a decorator that uses channel lookup, watch
 * list, artwork, date, PVR and alarm clock services to make each program cell. The services the
 * decorator needs are kept in fields, and the shared ones go to BaseSearchPage.
 * RecordingSearchPage extends this class and replaces only the searcher.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherScheduleProgramsByString;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.ProgramSearchResultItemToContentItemAdapter;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

import java.util.Comparator;

public class ProgramsSearchPage extends BaseSearchPage<ProgramSearchResultItem> {

    /**
     * A stateless comparator, so one static instance serves every page; it orders results by start
     * date through DateUtils.nullSafeDateCompare.
     */
    private static final Comparator<ProgramSearchResultItem> COMPARATOR = new Comparator<ProgramSearchResultItem>() {

        @Override
        public int compare(ProgramSearchResultItem lhs, ProgramSearchResultItem rhs) {
            return DateUtils.nullSafeDateCompare(lhs.getStartDate(), rhs.getStartDate());
        }
    };

    /**
     * These fields exist only to feed getCellDecorator; artworkService is also passed to the base
     * constructor, so both hold the same instance.
     */
    private final DateProvider dateProvider;
    private final ArtworkService artworkService;
    private final ChannelByIdService channelByIdService;
    private PvrService pvrService;

    /**
     * Passed to the decorator for its show-more route.
     */
    private final int pageIndexForRoute;
    private final SCRATCHAlarmClock alarmClock;

    public ProgramsSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                              SearchOperationFactory searchOperationFactory,
                              ParentalControlService parentalControlService,
                              DateProvider dateProvider,
                              ArtworkService artworkService,
                              NavigationService navigationService,
                              WatchListService watchListService,
                              ChannelByIdService channelByIdService,
                              PvrService pvrService,
                              SCRATCHAlarmClock alarmClock,
                              int pageIndexForRoute) {
        // The public short form takes pvrService before alarmClock, but the full constructor takes
        // alarmClock before pvrService; this call swaps them, and a subclass calling the full form
        // must do the same. fetchNextResult is always true here.
        this(searchSectionOnDemandTitle, searchOperationFactory, parentalControlService, dateProvider, artworkService, navigationService, watchListService, channelByIdService, alarmClock, pvrService, true, pageIndexForRoute);
    }

    public ProgramsSearchPage(CoreLocalizedStrings searchSectionProgramsTitle,
                              SearchOperationFactory searchOperationFactory,
                              ParentalControlService parentalControlService,
                              DateProvider dateProvider,
                              ArtworkService artworkService,
                              NavigationService navigationService,
                              WatchListService watchListService,
                              ChannelByIdService channelByIdService,
                              SCRATCHAlarmClock alarmClock,
                              PvrService pvrService,
                              boolean fetchNextResult,
                              int pageIndexForRoute) {
        // The base constructor takes artworkService before watchListService, the reverse of this
        // constructor's parameter order; 10 is passed as a fixed value.
        super(searchSectionProgramsTitle, searchOperationFactory, parentalControlService, navigationService, artworkService, watchListService, fetchNextResult, 10);
        this.dateProvider = dateProvider;
        this.artworkService = artworkService;
        this.channelByIdService = channelByIdService;
        this.pvrService = pvrService;
        this.pageIndexForRoute = pageIndexForRoute;
        this.alarmClock = alarmClock;
    }

    @Override
    protected Searcher<ProgramSearchResultItem> getSearcher(String query) {
        // Each call builds a new searcher for the query with the start-date COMPARATOR; 20 and 0
        // are fixed values.
        return new SearcherScheduleProgramsByString(query, COMPARATOR, searchOperationFactory, parentalControlService, 20, 0);
    }

    @Override
    protected CellDecorator<ProgramSearchResultItem> getCellDecorator() {
        // A new adapter on each call, built from the stored services plus the base class's
        // getMaxResultCount and this page's route index.
        return new ProgramSearchResultItemToContentItemAdapter(navigationService, getMaxResultCount(), pageIndexForRoute, channelByIdService, watchListService, artworkService, dateProvider, pvrService, alarmClock);
    }
}
