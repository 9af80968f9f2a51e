/*
 * Base RecyclerView holder for dynamic card sub-sections. bind gives the subclass a per-holder
 * subscription manager, attaches the sub-section into it and registers that manager with the
 * caller's; unbind cancels it and lets the subclass clear its views.
 */
package ca.evtara.fiberemote.card.sections.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ca.evtara.fiberemote.card.sections.cell.dynamic.SubSectionPresenter;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public abstract class DynamicCellViewHolder<T extends DynamicCardSubSection> extends RecyclerView.ViewHolder
{
    protected final SubSectionPresenter subSectionPresenter;
    /**
     * Replaced on every unbind, so each bind's subscriptions are gathered in one manager that can
     * be cancelled together.
     */
    private SCRATCHSubscriptionManager localSubscriptionManager;

    protected DynamicCellViewHolder(View itemView)
    {
        super(itemView);
        subSectionPresenter = new SubSectionPresenter();
        localSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    public final void bind(T subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {
        // Subclasses receive the local manager rather than the caller's, so their subscriptions
        // end when unbind cancels it.
        doBind(subSection, localSubscriptionManager, sectionLoader);
        localSubscriptionManager.add(subSection.attach());
        subscriptionManager.add(localSubscriptionManager);
    }

    public final void unbind()
    {
        localSubscriptionManager.cancel();
        // A fresh manager means the next bind starts empty instead of reusing the cancelled one.
        localSubscriptionManager = new SCRATCHSubscriptionManager();
        doUnbind();
    }

    protected abstract void doBind(T subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader);

    protected abstract void doUnbind();
}
