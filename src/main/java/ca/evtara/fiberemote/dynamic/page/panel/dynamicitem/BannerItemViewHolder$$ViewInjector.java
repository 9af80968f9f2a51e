/*
 * Binds the four views a BannerItemViewHolder needs and clears them again on `reset`. Each lookup
 * goes through the finder, and a missing view throws an IllegalStateException that names its
 * field.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BannerItemViewHolder$$ViewInjector {
  /**
   * Lookups run in the order root, background, artwork, placeholder. If one fails, the fields
   * before it stay assigned. The artwork id is the same one used for the action holder's artwork.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.BannerItemViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625555);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625555' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (FrameLayout) view;
    view = finder.findById(source, 2131625239);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625239' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.background = (ImageView) view;
    view = finder.findById(source, 2131625240);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625240' for field 'artwork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artwork = (ImageView) view;
    view = finder.findById(source, 2131625556);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625556' for field 'placeholder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.placeholder = (TextView) view;
  }

  /**
   * Nulls only the holder's four fields; the views themselves are unchanged.
   */
  public static void reset(ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.BannerItemViewHolder target) {
    target.root = null;
    target.background = null;
    target.artwork = null;
    target.placeholder = null;
  }
}
