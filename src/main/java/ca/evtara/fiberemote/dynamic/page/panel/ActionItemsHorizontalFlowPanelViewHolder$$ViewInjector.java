/*
 * Binds the viewAnimator field of ActionItemsHorizontalFlowPanelViewHolder after running the
 * HorizontalFlowPanelViewHolder injector on the same target and source. A missing view throws
 * IllegalStateException; reset clears the inherited fields, then this one.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("unchecked")
public class ActionItemsHorizontalFlowPanelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActionItemsHorizontalFlowPanelViewHolder target, Object source) {
    ca.evtara.fiberemote.dynamic.page.panel.HorizontalFlowPanelViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625253);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The subclass declares its own viewAnimator, which hides the inherited field, so both fields
    // get the view with this id.
    target.viewAnimator = (android.widget.ViewAnimator) view;
  }

  public static void reset(ActionItemsHorizontalFlowPanelViewHolder target) {
    ca.evtara.fiberemote.dynamic.page.panel.HorizontalFlowPanelViewHolder$$ViewInjector.reset(target);
    target.viewAnimator = null;
  }
}
