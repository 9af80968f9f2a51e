/*
 * Base holder for one panel row. bind clears any previous binding, lets the subclass fill its
 * views, then attaches the panel and registers the returned cancelable with the shared
 * subscription manager. unbind cancels that attachment and lets the subclass clean up.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.core.ui.dynamic.Panel;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

abstract public class PanelViewHolder<T extends Panel> extends RecyclerView.ViewHolder {

    private SCRATCHCancelable cancelable;

    public PanelViewHolder(View view) {
        super(view);
        // Injects annotated fields here, so subclasses can use them right after calling
        // super(view).
        ButterKnife.inject(this, view);
    }

    public final void bind(T panel, SCRATCHSubscriptionManager subscriptionManager) {
        // Unbinding first cancels the previous panel's attachment when a holder is rebound without
        // being recycled.
        unbind();
        doBind(panel, subscriptionManager);
        cancelable = panel.attach();
        // Registering the cancelable with the page's manager ties the attachment to that manager
        // as well as to this holder.
        subscriptionManager.add(cancelable);
    }

    public final void unbind() {
        SCRATCHCancelableManager.safeCancel(cancelable);
        doUnbind();
    }

    protected abstract void doBind(T panel, SCRATCHSubscriptionManager subscriptionManager);

    protected abstract void doUnbind();

}
