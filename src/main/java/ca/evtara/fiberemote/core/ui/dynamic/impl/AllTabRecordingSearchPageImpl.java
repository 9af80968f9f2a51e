/*
 * Builds the recordings section of the all-results search tab and leaves all work to
 * RecordingSearchPage.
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
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

/**
 * All search results tab with all the recording found
 */
public class AllTabRecordingSearchPageImpl extends RecordingSearchPage
{
    public AllTabRecordingSearchPageImpl(CoreLocalizedStrings searchSectionProgramsTitle, SearchOperationFactory searchOperationFactory, ParentalControlService parentalControlService,
                                         DateProvider dateProvider, ArtworkService artworkService, NavigationService navigationService, WatchListService watchListService,
                                         ChannelByIdService channelByIdService, PvrService pvrService, SCRATCHAlarmClock alarmClock, StringSanitizer stringSanitizer, boolean loadNextPageData,
                                         int pageIndexForRoute)
    {
        // The parent receives its arguments in exactly the order this constructor takes them. Keep
        // the two lists aligned, because dateProvider, pvrService and alarmClock sit in the
        // middle, where a reordering is easy to miss.
        super(searchSectionProgramsTitle, searchOperationFactory, parentalControlService, dateProvider, artworkService, navigationService, watchListService, channelByIdService, pvrService,
                        alarmClock, stringSanitizer, loadNextPageData, pageIndexForRoute);
    }
}
