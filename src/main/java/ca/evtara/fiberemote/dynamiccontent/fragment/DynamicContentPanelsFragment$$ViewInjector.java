/*
 * Binds three required views from a source into the panels fragment: the panel list, the view
 * animator and the refresh layout. When one is missing, it throws IllegalStateException naming the
 * view id and the field. reset sets the same three fields back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class DynamicContentPanelsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentPanelsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.dynamic_content_panel_list);
    // Binding stops at the first missing view, so fields bound before it keep their views and the
    // later ones are left untouched.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131427568 + "' for field 'panelList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelList = view;
    view = finder.findById(source, R.id.dynamic_content_view_animator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131427566 + "' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
    view = finder.findById(source, R.id.dynamic_content_refresh_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131427567 + "' for field 'refreshLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refreshLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(DynamicContentPanelsFragment target) {
    target.panelList = null;
    target.viewAnimator = null;
    target.refreshLayout = null;
  }
}
