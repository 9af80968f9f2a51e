package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

/**
 * Abstract inflater for {@link DynamicItem}
 * <p/>
 * Use the benefit of ButterKnife to bind view in subclass if needed (inside
 * constructor)
 * 
 * @param <T>
 *            Type of content item
 */
public abstract class DynamicItemViewHolder<T extends DynamicItem> extends RecyclerView.ViewHolder {
    /**
     * Handle from the current item's attach(); null until the first bind, and cancelled on every
     * unbind.
     */
    private SCRATCHCancelable cancelable;

    public DynamicItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * Holders are reused across items, so this first tears down whatever the previous item left
     * behind. The attachment is also added to subscriptionManager, so cancelling that manager ends
     * it too.
     */
    public final void bind(final T contentItem, final SCRATCHSubscriptionManager subscriptionManager) {
        unbind();
        cancelable = contentItem.attach();
        subscriptionManager.add(cancelable);
        doBind(contentItem, subscriptionManager);
        // The listener holds this call's contentItem, so it is replaced on every bind to avoid
        // running a previous item's action.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentItem.execute();
            }
        });
    }

    /**
     * Also runs at the start of bind, when cancelable may still be null.
     */
    public final void unbind() {
        SCRATCHCancelableManager.safeCancel(cancelable);
        itemView.setOnClickListener(null);
        doUnbind();
    }

    /**
     * Bind the data to the different view of the view holder
     * 
     * @param item
     *            Item to display
     * @param subscriptionManager
     *            Subscription manager to use
     */
    protected abstract void doBind(T item, SCRATCHSubscriptionManager subscriptionManager);

    /**
     * Unbind the data from the different view of the view holder
     */
    protected abstract void doUnbind();

}
