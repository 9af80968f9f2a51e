/*
 * Poster variant of the horizontal flow holder. It inflates its own layout and, when constructed,
 * fixes the animator's height to a dimension resource.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class PosterHorizontalFlowPanelViewHolder extends HorizontalFlowPanelViewHolder {

    @InjectView(R.id.animator)
    ViewAnimator viewAnimator;

    public static PosterHorizontalFlowPanelViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903239, parent, false);
        return new PosterHorizontalFlowPanelViewHolder(view);
    }

    public PosterHorizontalFlowPanelViewHolder(View view) {
        super(view);
        // viewAnimator is already bound at this point, because injection runs inside the base
        // constructor called by super(view).
        ViewGroup.LayoutParams params = viewAnimator.getLayoutParams();
        params.height = view.getResources().getDimensionPixelSize(2131296277);
        viewAnimator.setLayoutParams(params);
    }
}
