/*
 * Binds BannerPanelView's banner image, looked up by the imageView id; an absent view is reported
 * at once instead of left null, and reset clears the field.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class BannerPanelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BannerPanelView target, Object source) {
    View view;
    view = finder.findById(source, R.id.imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427862' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
  }

  public static void reset(BannerPanelView target) {
    target.imageView = null;
  }
}
