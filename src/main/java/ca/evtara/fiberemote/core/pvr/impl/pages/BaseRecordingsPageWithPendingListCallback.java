/*
 * Adapts the base page callback to values delivered as pending lists. While a list is still
 * pending, the page is emptied and marked as waiting for more items. Once the list is complete,
 * the subclass's replacePanels builds the real panels from it.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Collections;

public abstract class BaseRecordingsPageWithPendingListCallback<T> extends BaseRecordingsPageCallback<PendingList<T>> {

    public BaseRecordingsPageWithPendingListCallback(SimplePage page, PvrRecordingsSorter pvrRecordingsSorter, PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService, NavigationService navigationService, ChannelByIdService channelByIdService, DateFormatter dateFormatter, SCRATCHAlarmClock alarmClock) {
        super(page, pvrRecordingsSorter, pvrService, programDetailService, artworkService, dateProvider, cardService, navigationService, channelByIdService, dateFormatter, alarmClock);
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<T> value) {
        // While pending, no panels are shown. The true flag tells the page that more items are
        // expected.
        if (value.isPending()) {
            final boolean waitingForMoreItems = true;
            page.replacePanels(Collections.<Panel> emptyList(), waitingForMoreItems);
        } else if (!value.isPending()) {
            // A completed list, including an empty one, reaches this branch and is handed to the
            // subclass.
            replacePanels(value);
        } else if (value.isEmpty()) {
            page.removeAllPanels();
        }
    }
}
