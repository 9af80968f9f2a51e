/*
 * Binds the root FrameLayout and the banner ImageView of BannerPanelViewHolder from the given
 * source, throwing IllegalStateException if either is missing. It calls no parent injector, and
 * reset sets both fields to null.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

@SuppressWarnings("unchecked")
public class BannerPanelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BannerPanelViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625557' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type fails this cast with ClassCastException, not the
    // IllegalStateException above.
    target.root = (android.widget.FrameLayout) view;
    view = finder.findById(source, 2131625558);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625558' for field 'banner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.banner = (android.widget.ImageView) view;
  }

  public static void reset(BannerPanelViewHolder target) {
    target.root = null;
    target.banner = null;
  }
}
