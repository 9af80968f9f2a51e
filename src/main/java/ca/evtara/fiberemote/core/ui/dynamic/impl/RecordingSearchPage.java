/*
 * Searches recordings instead of scheduled programs. It reuses all of ProgramsSearchPage's
 * services and its cell decorator, and overrides only getSearcher. That searcher also gets a
 * StringSanitizer and sorts results by show type, then by start date.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherRecordingsByString;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

import java.util.Comparator;

public class RecordingSearchPage extends ProgramsSearchPage {

    /**
     * Show types are compared first, and start dates only when the types tie. Example: items A and
     * B share a show type, A starts at 20:00 and B at 18:00; the type comparison gives 0, the date
     * comparison is positive, so B sorts before A. getShowType is called on both items, and
     * getStartDate too when types tie, with no null handling, so those values must be set.
     */
    private static final Comparator<ProgramSearchResultItem> RECORDING_COMPARATOR = new Comparator<ProgramSearchResultItem>() {
        @Override
        public int compare(ProgramSearchResultItem item1, ProgramSearchResultItem item2) {
            int result = item1.getShowType().compareTo(item2.getShowType());
            if (result == 0) {
                result = item1.getStartDate().compareTo(item2.getStartDate());
            }

            return result;
        }
    };

    /**
     * Used only when building the recordings searcher.
     */
    private final StringSanitizer stringSanitizer;

    public RecordingSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                               SearchOperationFactory searchOperationFactory,
                               ParentalControlService parentalControlService,
                               DateProvider dateProvider,
                               ArtworkService artworkService,
                               NavigationService navigationService,
                               WatchListService watchListService,
                               ChannelByIdService channelByIdService,
                               PvrService pvrService,
                               SCRATCHAlarmClock alarmClock,
                               StringSanitizer stringSanitizer,
                               int pageIndexForRoute) {
        // Both constructors of this class take pvrService before alarmClock; this short form
        // always passes true for fetchNextResult.
        this(searchSectionOnDemandTitle, searchOperationFactory, parentalControlService, dateProvider, artworkService, navigationService, watchListService, channelByIdService, pvrService, alarmClock, stringSanitizer, true, pageIndexForRoute);
    }

    public RecordingSearchPage(CoreLocalizedStrings searchSectionProgramsTitle,
                               SearchOperationFactory searchOperationFactory,
                               ParentalControlService parentalControlService,
                               DateProvider dateProvider,
                               ArtworkService artworkService,
                               NavigationService navigationService,
                               WatchListService watchListService,
                               ChannelByIdService channelByIdService,
                               PvrService pvrService,
                               SCRATCHAlarmClock alarmClock,
                               StringSanitizer stringSanitizer,
                               boolean fetchNextResult,
                               int pageIndexForRoute) {
        // ProgramsSearchPage's full constructor expects alarmClock before pvrService, so the two
        // are swapped here on purpose.
        super(searchSectionProgramsTitle, searchOperationFactory, parentalControlService, dateProvider, artworkService, navigationService, watchListService, channelByIdService, alarmClock, pvrService, fetchNextResult, pageIndexForRoute);
        this.stringSanitizer = stringSanitizer;
    }

    @Override
    protected Searcher<ProgramSearchResultItem> getSearcher(String query) {
        // The same fixed 20 and 0 as the parent searcher, with the sanitizer added and
        // RECORDING_COMPARATOR in place of the start-date comparator.
        return new SearcherRecordingsByString(query, stringSanitizer, RECORDING_COMPARATOR, searchOperationFactory, parentalControlService, 20, 0);
    }
}
