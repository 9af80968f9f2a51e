/*
 * Builds the set of recordings pages shown in the PVR store and rebuilds that set whenever the
 * session configuration observable emits. The constructor creates one page refresher that asks the
 * PVR service to refresh its lists, then subscribes to session configuration changes. Each change
 * cancels the previous generation of page subscriptions, builds new pages based on feature flags
 * and a stored style preference, and publishes them through pagesObservable. Every page starts out
 * waiting for items and is filled by a callback subscribed to the recorded list, the scheduled
 * list, or both combined. All of those callbacks share one subscription manager, so a single
 * cancel tears down a whole generation.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamiccontent.BaseDynamicContentRoot;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.impl.pages.InConflictScheduledRecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.impl.pages.MoviesRecordedRecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.impl.pages.RecentRecordedRecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.impl.pages.RecordedRecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.impl.pages.RecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.impl.pages.ScheduledRecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.impl.pages.SeriesRecordedRecordingsPageCallback;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageRefresherImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;

public class PvrStoreImpl extends BaseDynamicContentRoot implements PvrStore {

    /**
     * Holds only the session configuration subscription made in the constructor; it is final and
     * lives as long as the store, unlike the per-generation pages manager below.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Owns the list subscriptions of the pages currently published and is replaced on each
     * configuration change. It is transient, so it is not serialized, and readObject creates a new
     * one after deserialization.
     */
    private transient SCRATCHSubscriptionManager pagesSubscriptionManager = new SCRATCHSubscriptionManager();

    private Logger logger = LoggerFactory.withName(getClass()).build();

    private final PvrService pvrService;
    private final ProgramDetailService programDetailService;
    private final ArtworkService artworkService;
    private final DateProvider dateProvider;
    private final CardService cardService;
    private final PageService pageService;
    private final NavigationService navigationService;
    private final DateFormatter dateFormatter;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final ChannelByIdService channelByIdService;
    private final ApplicationPreferences applicationPreferences;
    private final SCRATCHAlarmClock alarmClock;
    /**
     * One refresher is shared by every page built here, so a refresh triggered from any page runs
     * the same action: pvrService.refreshLists().
     */
    private final PageRefresher pvrStoreRefresher;

    public PvrStoreImpl(PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider,
            CardService cardService, PageService pageService, NavigationService navigationService, ChannelByIdService channelByIdService,
            DateFormatter dateFormatter, PvrRecordingsSorter pvrRecordingsSorter, SCRATCHObservable<SessionConfiguration> sessionConfiguration,
            ApplicationPreferences applicationPreferences, SCRATCHAlarmClock alarmClock) {
        // Only these two collaborators are checked here; the remaining arguments are stored as
        // given.
        Validate.notNull(pvrService);
        Validate.notNull(programDetailService);
        this.pvrService = pvrService;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        this.cardService = cardService;
        this.pageService = pageService;
        this.navigationService = navigationService;
        this.dateFormatter = dateFormatter;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.channelByIdService = channelByIdService;
        this.applicationPreferences = applicationPreferences;
        this.alarmClock = alarmClock;

        // Pages built on any configuration event capture pvrStoreRefresher, so it is assigned and
        // given its action before the subscription below is made.
        pvrStoreRefresher = new PageRefresherImpl();
        pvrStoreRefresher.addRefreshAction(new PageRefresher.RefreshAction() {
            @Override
            public void execute() {
                pvrService.refreshLists();
            }
        }, pvrService);
        // Every emitted configuration goes to updatePages, which replaces the published pages; the
        // subscription token is kept in the store-lifetime manager.
        subscriptionManager.add(sessionConfiguration.subscribe(new UpdatePagesOnSessionConfigurationChangeCallback()));
    }

    /**
     * Java serialization hook: defaultReadObject restores the non-transient fields but leaves the
     * transient pages manager null, so an empty manager is created to give the next updatePages a
     * non-null manager to cancel and replace.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        pagesSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    /**
     * A non-static inner class, so it reaches the enclosing store's logger and updatePages
     * directly.
     */
    private class UpdatePagesOnSessionConfigurationChangeCallback implements SCRATCHObservable.Callback<SessionConfiguration> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            logger.d("UpdatePagesOnSessionConfigurationChangeCallback.onEvent");
            PvrStoreImpl strongThis = PvrStoreImpl.this;
            if (strongThis != null) {
                updatePages(sessionConfiguration);
            }
        }
    }

    /**
     * Synchronized so that two configuration events cannot interleave the cancel, replace and
     * build steps, which could leave subscriptions in a manager nobody will cancel. The old
     * manager is cancelled first so pages from the previous configuration stop receiving list
     * updates before the new pages subscribe.
     */
    private synchronized void updatePages(SessionConfiguration sessionConfiguration) {
        SCRATCHCancelableManager.safeCancel(pagesSubscriptionManager);
        // The new manager is held only by this store until the next update cancels and replaces it.
        pagesSubscriptionManager = new SCRATCHSubscriptionManager();
        // The new pages register their callbacks in the manager just created, tying their lifetime
        // to this generation.
        PendingList<Page> pages = newPages(sessionConfiguration, pagesSubscriptionManager);

        logger.d("updated Pages: %s", pages);
        // Listeners receive the whole new list at once; older Page objects stop updating because
        // their subscriptions were cancelled above.
        pagesObservable.notifyEvent(pages);
    }

    /**
     * Returns an empty list marked not pending when NPVR coming soon is enabled and NPVR itself is
     * not, so the store shows no pages instead of waiting. For example, coming soon on with NPVR
     * off gives an empty, settled list, while coming soon on with NPVR on takes the normal
     * style-based path.
     */
    private PendingList<Page> newPages(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        PendingList<Page> pages = new PendingArrayList<Page>();
        
        boolean showNpvrComingSoon = sessionConfiguration.isFeatureEnabled(Feature.NPVR_COMING_SOON) && !sessionConfiguration.isFeatureEnabled(Feature.NPVR);
        if (!showNpvrComingSoon) {
            // There is no default branch, so a style that matches no case adds no pages and leaves
            // the list empty.
            switch (getPvrStoreStyle(sessionConfiguration)) {
                case HORIZONTAL_PANELS:
                    addPagesUsingHorizontalPanels(sessionConfiguration, pagesSubscriptionManager, pages);
                    break;
                case HORIZONTAL_PANELS_WITH_GROUPED_SERIES:
                    addPagesUsingHorizontalPanelsWithGroupedSeries(sessionConfiguration, pagesSubscriptionManager, pages);
                    break;
                case VERTICAL_PANELS_WITH_GROUPED_SERIES:
                    addPagesUsingVerticalPanelsWithGroupedSeries(sessionConfiguration, pagesSubscriptionManager, pages);
                    break;
            }
        } else {
            pages.setIsPending(false);
        }
        return pages;
    }

    /**
     * Without the new-grouping feature the result is always HORIZONTAL_PANELS, whatever the stored
     * preference. With the feature enabled, the user's stored choice for the grouping style
     * decides the layout.
     */
    private Style getPvrStoreStyle(SessionConfiguration sessionConfiguration) {
        return !sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS_PVR_STORE_NEW_GROUPING)
                ? Style.HORIZONTAL_PANELS
                : applicationPreferences.getChoice(FonseApplicationPreferenceKeys.RECORDINGS_PVR_STORE_NEW_GROUPING_STYLE);
    }

    /**
     * Two pages, recorded then scheduled. The scheduled page is told to include in-conflict
     * recordings because this layout has no separate conflict page.
     */
    private void addPagesUsingHorizontalPanels(SessionConfiguration sessionConfiguration,
            SCRATCHSubscriptionManager pagesSubscriptionManager, PendingList<Page> pages) {
        pages.add(newRecordedRecordingsPage(sessionConfiguration, pagesSubscriptionManager));
        pages.add(newScheduledRecordingsPage(sessionConfiguration, pagesSubscriptionManager, true));
    }

    /**
     * A single page that combines recorded and scheduled recordings, driven by both list
     * observables together.
     */
    private void addPagesUsingHorizontalPanelsWithGroupedSeries(SessionConfiguration sessionConfiguration,
            SCRATCHSubscriptionManager pagesSubscriptionManager, PendingList<Page> pages) {
        pages.add(newRecordingsPage(sessionConfiguration, pagesSubscriptionManager));
    }

    /**
     * Five pages, in this order. The scheduled page passes false because in-conflict recordings
     * get their own page at the end.
     */
    private void addPagesUsingVerticalPanelsWithGroupedSeries(SessionConfiguration sessionConfiguration,
            SCRATCHSubscriptionManager pagesSubscriptionManager, PendingList<Page> pages) {
        pages.add(newRecentRecordedRecordingsPage(sessionConfiguration, pagesSubscriptionManager));
        pages.add(newSeriesRecordedRecordingsPage(sessionConfiguration, pagesSubscriptionManager));
        pages.add(newMoviesRecordedRecordingsPage(sessionConfiguration, pagesSubscriptionManager));
        pages.add(newScheduledRecordingsPage(sessionConfiguration, pagesSubscriptionManager, false));
        pages.add(newInConflictScheduledRecordingsPage(sessionConfiguration, pagesSubscriptionManager));
    }

    /**
     * Each page factory follows the same pattern. It creates a page that waits for items, using a
     * tab title, an empty-state placeholder and the shared refresher. It then subscribes a
     * callback that fills the page from a PVR list observable and registers that subscription in
     * the given manager, so the next updatePages cancels it.
     */
    private SimplePage newRecordedRecordingsPage(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(
                CoreLocalizedStrings.RECORDINGS_TAB_RECORDED,
                new RecordingsRecordedEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_RECORDED_RECORDINGS_TITLE, sessionConfiguration),
                pvrStoreRefresher);
        // Recorded list updates drive this page; the callback receives the page itself to fill it.
        pagesSubscriptionManager.add(pvrService.onRecordedProgramsListUpdated().subscribe(new RecordedRecordingsPageCallback(
                page,
                pvrRecordingsSorter,
                pvrService,
                programDetailService,
                artworkService,
                dateProvider,
                cardService,
                navigationService,
                channelByIdService,
                dateFormatter,
                alarmClock)));
        return page;
    }

    /**
     * The addInConflictScheduledRecordings flag is passed unchanged to the callback, which decides
     * whether conflicting recordings appear on this page.
     */
    private SimplePage newScheduledRecordingsPage(SessionConfiguration sessionConfiguration,
            SCRATCHSubscriptionManager pagesSubscriptionManager,
            boolean addInConflictScheduledRecordings) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(CoreLocalizedStrings.RECORDINGS_TAB_SCHEDULED,
                        new RecordingsScheduledEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_SCHEDULED_RECORDINGS_TITLE, sessionConfiguration),
                        pvrStoreRefresher);
        // Scheduled list updates drive this page, in both the horizontal and vertical layouts.
        pagesSubscriptionManager.add(pvrService.onScheduledRecordingListUpdated()
                .subscribe(new ScheduledRecordingsPageCallback(
                        page,
                        pvrRecordingsSorter,
                        pvrService,
                        programDetailService,
                        artworkService,
                        dateProvider,
                        cardService,
                        navigationService,
                        addInConflictScheduledRecordings,
                        dateFormatter,
                        channelByIdService,
                        alarmClock)));
        return page;
    }

    /**
     * Same recorded-list source as the plain recorded page, but with a different callback class
     * and its own title and empty-state text.
     */
    private SimplePage newRecentRecordedRecordingsPage(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(
                CoreLocalizedStrings.RECORDINGS_TAB_RECENT_RECORDINGS,
                new RecordingsRecordedEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_RECENT_RECORDED_RECORDINGS_TITLE, sessionConfiguration),
                pvrStoreRefresher);
        pagesSubscriptionManager.add(pvrService.onRecordedProgramsListUpdated().subscribe(new RecentRecordedRecordingsPageCallback(
                page,
                pvrRecordingsSorter,
                pvrService,
                programDetailService,
                artworkService,
                dateProvider,
                cardService,
                navigationService,
                channelByIdService,
                dateFormatter,
                alarmClock)));
        return page;
    }

    /**
     * Unlike the other recorded-list callbacks, this one also receives pageService.
     */
    private SimplePage newSeriesRecordedRecordingsPage(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(
                CoreLocalizedStrings.RECORDINGS_TAB_SERIES_RECORDINGS,
                new RecordingsRecordedEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_SERIES_RECORDED_RECORDINGS_TITLE, sessionConfiguration),
                pvrStoreRefresher);
        // Each series, movies and recent page subscribes separately to the same recorded
        // observable, so one list update reaches all three callbacks.
        pagesSubscriptionManager.add(pvrService.onRecordedProgramsListUpdated().subscribe(new SeriesRecordedRecordingsPageCallback(
                page,
                pvrRecordingsSorter,
                pvrService,
                programDetailService,
                artworkService,
                dateProvider,
                cardService,
                pageService,
                navigationService,
                channelByIdService,
                dateFormatter,
                alarmClock)));
        return page;
    }

    /**
     * Movies page for the vertical layout, fed by the recorded list like the recent and series
     * pages.
     */
    private SimplePage newMoviesRecordedRecordingsPage(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(
                CoreLocalizedStrings.RECORDINGS_TAB_MOVIES_RECORDINGS,
                new RecordingsRecordedEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_MOVIES_RECORDED_RECORDINGS_TITLE, sessionConfiguration),
                pvrStoreRefresher);
        pagesSubscriptionManager.add(pvrService.onRecordedProgramsListUpdated().subscribe(new MoviesRecordedRecordingsPageCallback(
                page,
                pvrRecordingsSorter,
                pvrService,
                programDetailService,
                artworkService,
                dateProvider,
                cardService,
                navigationService,
                channelByIdService,
                dateFormatter,
                alarmClock)));
        return page;
    }

    /**
     * Uses the scheduled-list observable and the scheduled empty-state placeholder, matching the
     * plain scheduled page.
     */
    private SimplePage newInConflictScheduledRecordingsPage(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(CoreLocalizedStrings.RECORDINGS_TAB_IN_CONFLICT_SCHEDULED_RECORDINGS,
                        new RecordingsScheduledEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_IN_CONFLICT_SCHEDULED_RECORDINGS_TITLE, sessionConfiguration),
                        pvrStoreRefresher);
        pagesSubscriptionManager.add(pvrService.onScheduledRecordingListUpdated()
                .subscribe(new InConflictScheduledRecordingsPageCallback(
                        page,
                        pvrRecordingsSorter,
                        pvrService,
                        programDetailService,
                        artworkService,
                        dateProvider,
                        cardService,
                        navigationService,
                        channelByIdService,
                        dateFormatter,
                        alarmClock)));
        return page;
    }

    /**
     * The combined page uses the scheduled empty-state placeholder class, with its own title.
     */
    private SimplePage newRecordingsPage(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager pagesSubscriptionManager) {
        SimplePage page = SimplePage.createSimplePageWaitingForMoreItems(CoreLocalizedStrings.RECORDINGS_TAB_RECORDINGS,
                        new RecordingsScheduledEmptyPagePlaceholder(CoreLocalizedStrings.EMPTY_RECORDINGS_TITLE, sessionConfiguration),
                        pvrStoreRefresher);
        // The pair combines the recorded and scheduled observables, so the callback receives both
        // lists and can build the page from them together.
        SCRATCHObservableCombinePair<PendingList<PvrRecordedRecording>, PendingList<PvrScheduledRecording>> pair = new SCRATCHObservableCombinePair<PendingList<PvrRecordedRecording>, PendingList<PvrScheduledRecording>>(
                pvrService.onRecordedProgramsListUpdated(), pvrService.onScheduledRecordingListUpdated());
        // This callback receives pageService, as the series callback does.
        pagesSubscriptionManager.add(pair.subscribe(new RecordingsPageCallback(
                page,
                pvrRecordingsSorter,
                pvrService,
                programDetailService,
                artworkService,
                dateProvider,
                cardService,
                navigationService,
                pageService,
                channelByIdService,
                dateFormatter,
                alarmClock)));
        return page;
    }

    /**
     * Does nothing: pages are refreshed through their list subscriptions and the shared refresher,
     * not through this call.
     */
    @Override
    public void invalidateData() {
    }

}
