/*
 * Binds ArtworkView's logo and placeHolder fields to child views found by id in source. It throws
 * IllegalStateException naming the field if either view is missing. reset sets both fields back to
 * null.
 */
package ca.evtara.fiberemote.artwork.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.AutofitTextView;

public class ArtworkView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.artwork.view.ArtworkView target, Object source) {
    View view;
    view = finder.findById(source, 2131625435);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625435' for field 'logo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.logo = (ImageView) view;
    view = finder.findById(source, 2131625436);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625436' for field 'placeHolder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.placeHolder = (AutofitTextView) view;
  }

  /**
   * Clearing both fields drops the view's references to its children, for example before the view
   * is inflated again.
   */
  public static void reset(ca.evtara.fiberemote.artwork.view.ArtworkView target) {
    target.logo = null;
    target.placeHolder = null;
  }
}
