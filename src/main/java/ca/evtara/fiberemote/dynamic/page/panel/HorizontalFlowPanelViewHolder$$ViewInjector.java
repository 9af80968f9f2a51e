/*
 * Looks up every view field of HorizontalFlowPanelViewHolder in the given source. Background, view
 * animator, recycler view and the three empty-info text views are required, and a missing one
 * throws IllegalStateException naming its id and field. Title, subtitle, item count and header
 * logo are assigned even when the lookup returns null, so the holder checks them for null before
 * use. reset sets all ten fields to null.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

@SuppressWarnings("unchecked")
public class HorizontalFlowPanelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HorizontalFlowPanelViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625239);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625239' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.background = (android.widget.ImageView) view;
    view = finder.findById(source, 2131625579);
    // No null check here: title stays null when the layout lacks it.
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.sub_title);
    target.subtitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131625581);
    target.itemCount = (android.widget.TextView) view;
    view = finder.findById(source, 2131625578);
    target.headerLogo = (android.widget.ImageView) view;
    // The view animator and recycler view are used directly by the holder's constructor and its
    // content switching.
    view = finder.findById(source, 2131625253);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (android.widget.ViewAnimator) view;
    view = finder.findById(source, 2131625255);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625255' for field 'recyclerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    // The empty-info views are required because bindEmptyInfo writes to them without null checks.
    view = finder.findById(source, 2131625629);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625629' for field 'emptyInfoTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyInfoTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131625630);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625630' for field 'emptyInfoDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyInfoDescription = (android.widget.TextView) view;
    view = finder.findById(source, 2131625631);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625631' for field 'emptyInfoAction' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyInfoAction = (android.widget.TextView) view;
  }

  public static void reset(HorizontalFlowPanelViewHolder target) {
    target.background = null;
    target.title = null;
    target.subtitle = null;
    target.itemCount = null;
    target.headerLogo = null;
    target.viewAnimator = null;
    target.recyclerView = null;
    target.emptyInfoTitle = null;
    target.emptyInfoDescription = null;
    target.emptyInfoAction = null;
  }
}
