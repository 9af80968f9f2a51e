/*
 * Turns search results into cell lists and publishes them on observables. The program overload
 * hands every item to one decorator and forwards the decorated cells as a single event. The asset
 * overload decorates each group on its own. Each group's callback appends a titled sub-section to
 * a shared list and bumps a shared counter. Only the callback that brings the counter up to the
 * group count publishes the list, so subscribers get one event after every group is done.
 * Sub-sections appear in the order their callbacks fire.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection.helper;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.card.cardsection.CardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.CardSubSectionImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.CellDecoratorAssetSearchResultItem;
import ca.evtara.fiberemote.core.vod.impl.CellDecoratorProgramsSearchResultItem;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class CardSectionHelper {

    /**
     * Decorates the program results as one flat list; the PVR, date, artwork, navigation and clock
     * services are handed straight to the decorator.
     */
    public static void updateObservableContent(List<ProgramSearchResultItem> programSearchResultItems,
                                               final SCRATCHObservableImpl<List<Cell>> observableContent,
                                               PvrService pvrService, DateProvider dateProvider,
                                               DateFormatter dateFormatter, ArtworkService artworkService,
                                               NavigationService navigationService, SCRATCHClock clock) {
        CellDecoratorProgramsSearchResultItem cellDecorator = new CellDecoratorProgramsSearchResultItem(pvrService, dateProvider, dateFormatter,
                artworkService, navigationService, clock, Integer.MAX_VALUE, -1);

        // No grouping or counting is needed here: the decorator's single callback carries the
        // whole decorated list, and it is pushed unchanged.
        cellDecorator.createCellsFromList(programSearchResultItems, new CellDecorator.CellCreatedCallback() {
            @Override
            public void onCellsCreated(List<Cell> decoratedCells) {
                observableContent.notifyEvent(decoratedCells);
            }
        });
    }

    /**
     * Builds one titled sub-section per result group and publishes the full list once.
     */
    public static void updateObservableContent(List<AssetsSearchResultItem> assetsSearchResultItems,
                                               SCRATCHObservableImpl<List<CardSubSection<List<Cell>>>> observableContent,
                                               NavigationService navigationService) {
        // With no groups the loop below never runs and no callback would ever publish, so an empty
        // list is sent here instead.
        if (assetsSearchResultItems.size() == 0) {
            observableContent.notifyEvent(new ArrayList<CardSubSection<List<Cell>>>());
        }

        CellDecoratorAssetSearchResultItem cellDecorator = new CellDecoratorAssetSearchResultItem(navigationService,
                Integer.MAX_VALUE, -1);

        // Shared by every group's callback; it is published as-is once the last group finishes.
        List<CardSubSection<List<Cell>>> cardSubSections = new ArrayList<>(assetsSearchResultItems.size());
        // An AtomicInteger gives each callback a distinct incremented value, even if callbacks run
        // on different threads, so exactly one of them sees the final count.
        AtomicInteger sectionsCounter = new AtomicInteger();
        // Fixed before any callback runs, so the target count does not depend on how far
        // decoration has got.
        int sectionsQuantity = assetsSearchResultItems.size();
        for (AssetsSearchResultItem assetsSearchResultItem : assetsSearchResultItems) {

            // Each group gets its own callback instance holding that group's header title, while
            // the list, counter and observable are the same objects for all groups.
            cellDecorator.createCellsFromList(assetsSearchResultItem.getAssetSearchResultItems(),
                    new MyCellCreatedCallback(cardSubSections, assetsSearchResultItem.getHeaderTitle(), sectionsCounter,
                            sectionsQuantity, observableContent));
        }
    }

    /**
     * Completion callback for one asset group; it adds that group's section and publishes once the
     * group count is reached.
     */
    private static class MyCellCreatedCallback implements CellDecorator.CellCreatedCallback {
        private final List<CardSubSection<List<Cell>>> cardSubSections;
        private final String headerTitle;
        private final AtomicInteger sectionsCounter;
        private final int sectionsQuantity;
        private final SCRATCHObservableImpl<List<CardSubSection<List<Cell>>>> observableContent;

        public MyCellCreatedCallback(List<CardSubSection<List<Cell>>> cardSubSections, String headerTitle, AtomicInteger sectionsCounter, int sectionsQuantity, SCRATCHObservableImpl<List<CardSubSection<List<Cell>>>> observableContent) {
            this.cardSubSections = cardSubSections;
            this.headerTitle = headerTitle;
            this.sectionsCounter = sectionsCounter;
            this.sectionsQuantity = sectionsQuantity;
            this.observableContent = observableContent;
        }

        @Override
        public void onCellsCreated(List<Cell> decoratedCells) {
            cardSubSections.add(new CardSubSectionImpl<List<Cell>>(headerTitle, decoratedCells));
            // With three groups, the counter returns 1 and 2 on the first two callbacks and 3 on
            // the last, and only that last call publishes.
            if (sectionsCounter.incrementAndGet() == sectionsQuantity) {
                observableContent.notifyEvent(cardSubSections);
            }
        }
    }
}
