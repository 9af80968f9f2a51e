/*
 * Binds the five view fields of a ReviewItemViewHolder by looking each id up in source through the
 * finder, and clears them again in reset. inject must run before the holder touches any of these
 * views. Any lookup that finds nothing stops with an IllegalStateException naming the field, so a
 * layout missing one of these views fails at bind time rather than leaving a null field behind.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

public class ReviewItemViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order and reuse one local, so a failure on a later id leaves the
   * earlier fields already assigned on target.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ReviewItemViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625584);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131625584 + "' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast throws ClassCastException if the view under that id is not the expected widget
    // type.
    target.root = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icon + "' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (android.widget.ImageView) view;
    view = finder.findById(source, 2131625444);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131625444 + "' for field 'reviewerName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerName = (android.widget.TextView) view;
    view = finder.findById(source, 2131625445);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131625445 + "' for field 'reviewerSource' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerSource = (android.widget.TextView) view;
    view = finder.findById(source, 2131625585);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 2131625585 + "' for field 'quote' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.quote = (android.widget.TextView) view;
  }

  /**
   * Sets the same five fields back to null, so target no longer refers to views it was bound to.
   */
  public static void reset(ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ReviewItemViewHolder target) {
    target.root = null;
    target.icon = null;
    target.reviewerName = null;
    target.reviewerSource = null;
    target.quote = null;
  }
}
