/*
 * Binds the six views an ActionItemViewHolder needs from a layout source into that holder's
 * fields, and `reset` clears the same six fields again. `inject` looks up each view by id through
 * the given finder, casts it to the field's type and assigns it. A missing view stops injection
 * with an IllegalStateException that names the field. Fields that were assigned before the failure
 * keep their values.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActionItemViewHolder$$ViewInjector {
  /**
   * One local `view` is reused for every lookup. The order of the checks decides which field is
   * reported first when several views are absent. A view whose type does not match its field fails
   * at the cast with a ClassCastException, not with the IllegalStateException.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ActionItemViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625553);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625553' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (FrameLayout) view;
    view = finder.findById(source, 2131625497);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625497' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.container = (ViewGroup) view;
    view = finder.findById(source, 2131625554);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625554' for field 'artworkContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkContainer = (FrameLayout) view;
    view = finder.findById(source, 2131625240);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625240' for field 'artwork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artwork = (ImageView) view;
    view = finder.findById(source, 2131625436);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625436' for field 'artworkPlaceholder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkPlaceholder = (TextView) view;
    // This is the last required lookup. Once it succeeds, every field this method writes is
    // non-null.
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625513' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
  }

  /**
   * Only the holder's references are nulled; the views themselves are left untouched.
   */
  public static void reset(ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ActionItemViewHolder target) {
    target.root = null;
    target.container = null;
    target.artworkContainer = null;
    target.artwork = null;
    target.artworkPlaceholder = null;
    target.textView = null;
  }
}
