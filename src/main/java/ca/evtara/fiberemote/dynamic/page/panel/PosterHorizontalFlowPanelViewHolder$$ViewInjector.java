/*
 * Binds PosterHorizontalFlowPanelViewHolder's animator field from the inflated view after first
 * running the parent holder's binding, and clears the field again on reset.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class PosterHorizontalFlowPanelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.PosterHorizontalFlowPanelViewHolder target, Object source) {
    // Parent fields are bound before this class's own field, and reset follows the same order.
    ca.evtara.fiberemote.dynamic.page.panel.HorizontalFlowPanelViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.animator);
    // A layout without the animator id fails here, when the holder is constructed, rather than
    // later when the field is used.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.animator + "' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
  }

  public static void reset(PosterHorizontalFlowPanelViewHolder target) {
    ca.evtara.fiberemote.dynamic.page.panel.HorizontalFlowPanelViewHolder$$ViewInjector.reset(target);
    target.viewAnimator = null;
  }
}
