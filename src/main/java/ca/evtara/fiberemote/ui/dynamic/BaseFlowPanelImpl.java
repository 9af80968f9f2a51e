/*
 * Base flow panel that publishes Pager<Cell> updates through onCellsPagerUpdatedEvent. Pagers are
 * either pushed through setCellsPager or relayed from a FlowPanelCellsDatasource. The datasource
 * is attached when the event gets its first subscriber and detached when the last one leaves. The
 * event is transient, so it is rebuilt both in the constructor and after deserialization.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class BaseFlowPanelImpl implements FlowPanel, SCRATCHObservableImpl.SubscriptionListener
{
    public String panelId;
    public ItemsSize itemsSize = ItemsSize.MEDIUM;
    public transient ScratchEventImpl<Pager<Cell>> onCellsPagerUpdatedEvent;
    public String title = "";
    public CmsContentType contentType = CmsContentType.UNKNOWN;

    protected BaseFlowPanelImpl()
    {
        initializeTransients();
    }

    /**
     * Java serialization calls this instead of the constructor, so without initializeTransients a
     * restored panel would have a null event. The datasource and its token are not restored and
     * must be set again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        this.onCellsPagerUpdatedEvent = new ScratchEventImpl<Pager<Cell>>(true);
        this.onCellsPagerUpdatedEvent.setWeakSubscriptionListener(this);
    }

    @Override
    public ScratchEvent<Pager<Cell>> onCellsPagerUpdated()
    {
        return this.onCellsPagerUpdatedEvent;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getId()
    {
        return panelId;
    }

    @Override
    public ItemsSize getItemsSize()
    {
        return itemsSize;
    }

    @SuppressWarnings("unchecked")
    public void setCellsPager(Pager<? extends Cell> cellsPager)
    {
        // The cast drops the wildcard so the pager fits the event's Pager<Cell> type.
        this.onCellsPagerUpdatedEvent.notifyEvent((Pager<Cell>)cellsPager);
    }

    private transient FlowPanelCellsDatasource flowPanelCellsDatasource;
    private transient SCRATCHObservable.Token dataSourceToken;

    /**
     * Takes effect at the next first subscription; setting it while subscribers exist does not
     * attach it.
     */
    public void setCellsDatasource(FlowPanelCellsDatasource flowPanelCells)
    {
        this.flowPanelCellsDatasource = flowPanelCells;
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Only the first subscriber triggers attach, so later subscribers share the same relay.
        // The token is kept so the relay can be cancelled later.
        if (isFirstSubscription && this.flowPanelCellsDatasource != null)
        {
            this.flowPanelCellsDatasource.attach();
            this.dataSourceToken = this.flowPanelCellsDatasource.onCellsPagerUpdated().subscribe(new SCRATCHObservable.Callback<Pager<Cell>>()
            {

                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager<Cell> cellsPager)
                {
                    BaseFlowPanelImpl.this.onCellsPagerUpdatedEvent.notifyEvent(cellsPager);
                }
            });
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        if (this.flowPanelCellsDatasource != null)
        {
            CancelableManager.safeCancel(this.dataSourceToken);
            this.dataSourceToken = null;
            this.flowPanelCellsDatasource.detach();
        }
    }
}
