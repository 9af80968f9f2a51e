/*
 * Holds the state shared by flow panels: title, id, item type with its derived layout hint, size,
 * artworks, empty info and visibility. A data source set through setCellsDataSource is attached in
 * doAttach, and each pager it emits is relayed to this panel's own onCellsPagerUpdated observable.
 * setCellsPager can also feed that observable directly. Custom deserialization rebuilds the
 * observable, because it and the data source are transient.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public abstract class BaseFlowPanelImpl extends AttachableMultipleTimes implements FlowPanel {
    /**
     * contentType is final and set to UNKNOWN by the only constructor, so every instance reports
     * UNKNOWN.
     */
    public final ca.evtara.fiberemote.core.vod.impl.CmsContentType contentType;
    public String panelId;
    private CellLayoutHint cellLayoutHint;
    public ItemsSize itemsSize;
    public List<Artwork> artworkList;
    public String title;

    @Override
    public FlowPanel.ItemType itemType() {
        return itemType;
    }

    private FlowPanel.ItemType itemType;

    protected SCRATCHObservableImpl<Boolean> isVisible;

    private FlowPanelEmptyInfo emptyInfo;

    private transient FlowPanelCellsDataSource flowPanelCellsDataSource;

    private transient SCRATCHObservableImpl<Pager<Cell>> onCellsPagerUpdatedEvent;

    /**
     * Defaults are SDTV content items in a medium, standard layout, with an empty title and a
     * visible state. panelId and emptyInfo stay null until set.
     */
    protected BaseFlowPanelImpl() {
        contentType = ca.evtara.fiberemote.core.vod.impl.CmsContentType.UNKNOWN;
        itemType = ItemType.CONTENT_ITEM_SDTV;
        cellLayoutHint = CellLayoutHint.STANDARD;
        itemsSize = ItemsSize.MEDIUM;
        title = "";

        isVisible = new SCRATCHObservableImpl<Boolean>(true, true);

        initializeTransients();
    }

    // Custom deserialization is needed
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        // defaultReadObject restores the non-transient fields, and the pager observable must then
        // be rebuilt, or onCellsPagerUpdated and doAttach would hand out or use null. The data
        // source is not restored and stays null until setCellsDataSource is called again.
        inputStream.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients() {
        onCellsPagerUpdatedEvent = new SCRATCHObservableImpl<Pager<Cell>>(true);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // The data source is read only here, so one set after attachment is picked up only at the
        // next attach. Both subscriptions go to the given manager, so they share that manager's
        // lifetime.
        if (flowPanelCellsDataSource != null) {
            subscriptionManager.add(flowPanelCellsDataSource.attach());
            subscriptionManager.add(flowPanelCellsDataSource.onCellsPagerUpdated().subscribe(new OnCellsPagerUpdated(onCellsPagerUpdatedEvent)));
        }
    }

    @Override
    public SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated() {
        return onCellsPagerUpdatedEvent;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return panelId;
    }

    @Override
    public SCRATCHObservable<Boolean> isVisible() {
        return isVisible;
    }

    @Override
    public void setIsVisible(Boolean newVisibleState) {
        isVisible.notifyEventIfChanged(newVisibleState);
    }

    @Override
    public ca.evtara.fiberemote.core.vod.impl.CmsContentType getContentType() {
        return contentType;
    }

    /**
     * call this method to publish a new cell pager
     */
    public void setCellsPager(Pager<Cell> cellsPager)
    {
        // Publishes through the same observable that the data source relay feeds, so subscribers
        // cannot tell the two sources apart.
        onCellsPagerUpdatedEvent.notifyEvent(cellsPager);
    }

    public void setCellsDataSource(FlowPanelCellsDataSource flowPanelCellsDataSource) {
        this.flowPanelCellsDataSource = flowPanelCellsDataSource;
    }

    @Override
    public FlowPanelEmptyInfo getEmptyInfo() {
        return emptyInfo;
    }

    public void setEmptyInfo(FlowPanelEmptyInfo emptyInfo) {
        this.emptyInfo = emptyInfo;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
        // Only the poster, person and review types change the layout hint, and any other type
        // keeps the previous one. For example, setItemType(CONTENT_ITEM_POSTER) followed by
        // setItemType(CONTENT_ITEM_SDTV) leaves POSTER. A null type throws NullPointerException at
        // the switch.
        switch (itemType) {
            case CONTENT_ITEM_POSTER:
                cellLayoutHint = CellLayoutHint.POSTER;
                break;
            case CONTENT_ITEM_PERSON:
                cellLayoutHint = CellLayoutHint.CELEBRITY;
                break;
            case REVIEW_ITEM:
                cellLayoutHint = CellLayoutHint.REVIEW;
                break;
            default:
                break;
        }
    }

    /**
     * Being static, the relay holds only the target observable and no reference to the panel. Each
     * pager it receives is republished unchanged.
     */
    private static class OnCellsPagerUpdated implements SCRATCHObservable.Callback<Pager<Cell>> {

        private final SCRATCHObservableImpl<Pager<Cell>> onCellsPagerUpdatedEvent;

        OnCellsPagerUpdated(SCRATCHObservableImpl<Pager<Cell>> onCellsPagerUpdatedEvent) {
            this.onCellsPagerUpdatedEvent = onCellsPagerUpdatedEvent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token token, Pager<Cell> eventData) {
            onCellsPagerUpdatedEvent.notifyEvent(eventData);
        }

    }

}
