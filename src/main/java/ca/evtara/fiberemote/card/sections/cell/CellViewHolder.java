package ca.evtara.fiberemote.card.sections.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

/**
 * Holder for one cell of a card section. bind and unbind are final so the subscription lifecycle
 * stays here. Subclasses only fill doBind and doUnbind.
 */
public abstract class CellViewHolder<T extends Cell> extends RecyclerView.ViewHolder
{
    protected final CellPresenter cellPresenter;
    private SCRATCHSubscriptionManager localSubscriptionManager;

    protected CellViewHolder(View itemView)
    {
        super(itemView);
        cellPresenter = new CellPresenter();
        localSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    public final void bind(T cell, SCRATCHSubscriptionManager subscriptionManager)
    {
        // doBind gets the holder's own manager, so unbind cancels just this holder's
        // subscriptions; cancelling the caller's manager cancels them too.
        doBind(cell, localSubscriptionManager);
        localSubscriptionManager.add(cell.attach());
        subscriptionManager.add(localSubscriptionManager);
    }

    public final void unbind()
    {
        localSubscriptionManager.cancel();
        localSubscriptionManager = new SCRATCHSubscriptionManager();
        doUnbind();
    }

    protected abstract void doBind(T cell, SCRATCHSubscriptionManager subscriptionManager);

    protected abstract void doUnbind();
}
