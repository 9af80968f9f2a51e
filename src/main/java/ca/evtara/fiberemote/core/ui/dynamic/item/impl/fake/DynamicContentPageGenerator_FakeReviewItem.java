/*
 * Builds two test pages of review-item cells that hold the same panels, one laid out with
 * horizontal flow panels and one with vertical ones. generatePanels hands a single
 * FlowPanelFactory to each createTest_ method in turn, and each appends one finished panel to a
 * shared list. Each panel's title number comes from that list's size when the panel is created, so
 * the call order fixes the numbering: (1) icons, (2) names, (3) quote lengths. Every item is a
 * FakeReviewItem whose fields are filled by pushing values into its observables, then wrapped in
 * an unmodifiable list and handed to a PagerAdapterFromList.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.CriticIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DynamicContentPageGenerator_FakeReviewItem {

    public List<Page> generatePageWithAllCellTypes() {

        // Both pages are built from fresh panel lists, so the two pages never share a panel or
        // item instance.
        Page hFlowPage = new SimplePage( "ReviewItem - HFlow Test Page", generatePanels(new HFlowPanelFactory()));
        Page vFlowPage = new SimplePage( "ReviewItem - VFlow Test Page", generatePanels(new VFlowPanelFactory()));

        return Arrays.asList(hFlowPage, vFlowPage);
    }

    /**
     * The order of the three calls below decides each panel's numbered prefix, because each title
     * counts the panels already in the list.
     */
    private List<Panel> generatePanels(FlowPanelFactory flowPanelFactory) {
        ArrayList<Panel> allPanels = new ArrayList<Panel>();

        createTest_AllIcons(flowPanelFactory, allPanels);
        createTest_ReviewerName(flowPanelFactory, allPanels);
        createTest_QuoteLength(flowPanelFactory, allPanels);

        return allPanels;
    }

    /**
     * Creates the panel through the factory, so orientation is decided by the caller, and derives
     * a unique title and id from the list's current size.
     */
    private BaseFlowPanelImpl createPanelWithIndexedTitle(FlowPanelFactory flowPanelFactory,
                                                          ArrayList<Panel> panelList,
                                                          String panelTitle) {
        BaseFlowPanelImpl panel = flowPanelFactory.createFlowPanel();
        // Titles have no space after the number: with two panels already in the list, "Quote
        // Length" becomes "(3)Quote Length".
        panel.title = "(" + (panelList.size() + 1) + ")" + panelTitle;
        // Using the indexed title as the id keeps ids distinct within one page, since each panel
        // in a list gets a different number.
        panel.panelId = panel.title;
        panel.setItemType(FlowPanel.ItemType.REVIEW_ITEM);
        return panel;
    }

    /**
     * Adds a panel with exactly one item per CriticIcon constant, so a new icon shows up here
     * without any change to this method.
     */
    private void createTest_AllIcons(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList) {
        final BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList,
                "ReviewItem: all review icons");

        panel.panelId = panel.title;

        List<FakeReviewItem> allDynamicItems = new ArrayList<FakeReviewItem>();
        for(CriticIcon criticIcon : CriticIcon.values()) {
            FakeReviewItem fakeReviewItem = new FakeReviewItem();
            // The reviewer name is set to the icon's own toString, so each cell labels which icon
            // it shows.
            fakeReviewItem.reviewerName.notifyEvent(criticIcon.toString());
            fakeReviewItem.reviewIcon.notifyEvent(criticIcon);
            allDynamicItems.add(fakeReviewItem);
        }
        // The list is wrapped unmodifiable, so the pager cannot add or remove items after the
        // panel is built.
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));

        panelList.add(panel);
    }

    /**
     * Adds a panel of three items whose reviewer and source names go from empty to short to long.
     * The icon is the same on all three, and each quote names its case, so only the name fields
     * differ between cells.
     */
    private void createTest_ReviewerName(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList) {
        final BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList,
                "Reviewer/source Name Field");

        panel.panelId = panel.title;

        List<FakeReviewItem> allDynamicItems = new ArrayList<FakeReviewItem>();
        FakeReviewItem fakeReviewItem;

        //empty case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.quote.notifyEvent("Fields are empty");
        // Empty strings are pushed explicitly rather than left unset, so this cell shows blank
        // names, not a missing value.
        fakeReviewItem.reviewerName.notifyEvent("");
        fakeReviewItem.sourceName.notifyEvent("");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        // short case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.quote.notifyEvent("Fields are short");
        fakeReviewItem.reviewerName.notifyEvent("Bob");
        fakeReviewItem.sourceName.notifyEvent("SquarePants");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        // long case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.quote.notifyEvent("Fields are long");
        // The long reviewer name includes non-ASCII guillemets, so the cell also receives
        // characters outside plain ASCII.
        fakeReviewItem.reviewerName.notifyEvent("Joseph Bartholomew JoJo « Bart » Simpson");
        fakeReviewItem.sourceName.notifyEvent("The Android's Dungeon & Baseball Card Shop");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));

        panelList.add(panel);
    }

    /**
     * Adds a panel of five items whose quotes grow from empty to several paragraphs. The reviewer
     * name carries the case label, and sourceName is never set here, so only quote length varies
     * visibly.
     */
    private void createTest_QuoteLength(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList) {
        final BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList,
                "Quote Length");

        panel.panelId = panel.title;

        List<FakeReviewItem> allDynamicItems = new ArrayList<FakeReviewItem>();
        FakeReviewItem fakeReviewItem;

        //empty case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.reviewerName.notifyEvent("Empty review");
        // An empty quote, not a missing one, gives the smallest possible text body.
        fakeReviewItem.quote.notifyEvent("");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        // short case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.reviewerName.notifyEvent("Short review");
        fakeReviewItem.quote.notifyEvent("Bacon ipsum dolor amet t-bone.");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        // Normal length
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.reviewerName.notifyEvent("Normal review length");
        fakeReviewItem.quote.notifyEvent("Bacon ipsum dolor amet t-bone kevin meatloaf chicken tri-tip boudin cow tenderloin.");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        // long case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.reviewerName.notifyEvent("Long review");
        // Single-paragraph long quote, built by concatenating string literals into one line of
        // text with no line breaks.
        fakeReviewItem.quote.notifyEvent("Bacon ipsum dolor amet t-bone kevin meatloaf chicken tri-tip boudin cow tenderloin sausage ground round bacon pork belly kielbasa hamburger. " +
                "Capicola kevin meatball turkey tail drumstick pastrami. Chuck ball tip alcatra, rump jowl ham picanha. Bacon chuck tenderloin, flank jowl ribeye pork belly shankle filet mignon. " +
                "Tri-tip venison alcatra burgdoggen, rump porchetta pork belly beef ribs strip steak boudin pork bacon chuck ground round.");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        // insane case
        fakeReviewItem = new FakeReviewItem();
        fakeReviewItem.reviewerName.notifyEvent("Insanely long review");
        // Several paragraphs separated by "\n\n", so this quote reaches the cell with embedded
        // blank lines as well as great length.
        fakeReviewItem.quote.notifyEvent("Bacon ipsum dolor amet t-bone kevin meatloaf chicken tri-tip boudin cow tenderloin sausage ground round bacon pork belly kielbasa hamburger. " +
                "Capicola kevin meatball turkey tail drumstick pastrami. Chuck ball tip alcatra, rump jowl ham picanha. Bacon chuck tenderloin, flank jowl ribeye pork belly shankle filet mignon. " +
                "Tri-tip venison alcatra burgdoggen, rump porchetta pork belly beef ribs strip steak boudin pork bacon chuck ground round.\n" +
                "\n" +
                "Capicola alcatra tri-tip frankfurter pig. Boudin brisket meatloaf beef ribs chicken. Turkey flank landjaeger bacon. Venison bresaola pig, hamburger rump beef spare ribs turducken tenderloin tail pork loin filet mignon swine strip steak.\n" +
                "\n" +
                "Bacon ham capicola andouille t-bone filet mignon. Capicola meatball chuck swine sirloin shoulder. Venison tongue cow burgdoggen, short loin drumstick filet mignon sausage strip steak landjaeger capicola shank. Ham hamburger corned beef frankfurter. Strip steak kevin turkey ground round pork belly ham hock beef tail cow pastrami prosciutto short loin pork loin salami.\n" +
                "\n" +
                "Strip steak meatloaf fatback, salami brisket swine pork chop cow jerky flank andouille shoulder doner. Strip steak pork loin salami, tail burgdoggen filet mignon ball tip. Jowl t-bone cow andouille. Swine meatloaf corned beef biltong drumstick kielbasa hamburger tri-tip ribeye turkey pork shoulder short ribs. Brisket corned beef swine rump sausage chicken frankfurter tail pork tongue meatball shankle sirloin. Brisket pastrami jowl frankfurter leberkas short loin ball tip.\n" +
                "\n" +
                "Pork loin meatball flank fatback sausage sirloin porchetta ball tip burgdoggen shoulder turkey biltong boudin bresaola venison. Ground round t-bone doner meatball cow leberkas pork. Bacon pancetta chuck turducken pork belly brisket pig. Pig boudin ham hock, cupim ham porchetta short loin. Biltong jowl flank pastrami kevin. Kielbasa swine short ribs sirloin kevin beef ribs t-bone flank tri-tip sausage pastrami cupim bresaola tenderloin bacon.");
        fakeReviewItem.reviewIcon.notifyEvent(CriticIcon.ROTTEN_TOMATOES_FRESH);
        allDynamicItems.add(fakeReviewItem);

        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));

        panelList.add(panel);
    }

    /**
     * Lets generatePanels build the same panels in either orientation by supplying only the panel
     * constructor.
     */
    private abstract class FlowPanelFactory {
        abstract BaseFlowPanelImpl createFlowPanel();
    }

    private class HFlowPanelFactory extends FlowPanelFactory {
        @Override
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new HorizontalFlowPanelImpl();
            // Each factory sets the review-item type on the panel it returns, before
            // createPanelWithIndexedTitle applies it again.
            flowPanel.setItemType(FlowPanel.ItemType.REVIEW_ITEM);
            return flowPanel;
        }
    }

    private class VFlowPanelFactory extends FlowPanelFactory {
        @Override
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.REVIEW_ITEM);
            return flowPanel;
        }
    }
}
