/*
 * A horizontal flow panel view holder that inflates the same layout id as its parent's factory,
 * then fixes the view animator's height to a dimension resource.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class ActionItemsHorizontalFlowPanelViewHolder extends HorizontalFlowPanelViewHolder
{
    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;
    
    public static ActionItemsHorizontalFlowPanelViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903239, parent, false);
        return new ActionItemsHorizontalFlowPanelViewHolder(view);
    }

    public ActionItemsHorizontalFlowPanelViewHolder(View itemView)
    {
        super(itemView);
        // viewAnimator must already be bound when super returns; its layout params are changed in
        // place and set again so the new height takes effect.
        ViewGroup.LayoutParams viewAnimatorLayoutParams = viewAnimator.getLayoutParams();
        viewAnimatorLayoutParams.height = itemView.getResources().getDimensionPixelSize(2131296268);
        viewAnimator.setLayoutParams(viewAnimatorLayoutParams);
    }
}
