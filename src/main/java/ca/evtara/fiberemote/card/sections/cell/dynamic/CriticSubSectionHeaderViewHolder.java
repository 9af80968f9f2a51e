/*
 * Holds a fixed critic header row: the inflated layout carries everything that is shown, so
 * nothing is injected and binding changes no view.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.subsection.CriticSubSectionHeader;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class CriticSubSectionHeaderViewHolder extends DynamicCellViewHolder<CriticSubSectionHeader>
{

    public static CriticSubSectionHeaderViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subsection_critic, parent, false);
        return new CriticSubSectionHeaderViewHolder(view);
    }

    private CriticSubSectionHeaderViewHolder(View itemView)
    {
        // No ButterKnife.inject call is needed, since the class declares no injected fields.
        super(itemView);
    }

    /**
     * Empty because the header does not depend on the subsection's content; for the same reason,
     * doUnbind below has nothing to undo.
     */
    @Override
    protected void doBind(CriticSubSectionHeader subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader)
    {

    }

    @Override
    protected void doUnbind()
    {
    }
}
