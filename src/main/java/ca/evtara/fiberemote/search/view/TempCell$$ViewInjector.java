/*
 * Binds TempCell's artwork image and text views through Butter Knife's finder by resource id,
 * throwing if either is missing. It also nulls both fields in reset.
 */
package ca.evtara.fiberemote.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class TempCell$$ViewInjector {
  /**
   * The artwork view is looked up and assigned before the text view, so a missing text id leaves
   * artworkView already set when the exception is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.search.view.TempCell target, Object source) {
    View view;
    view = finder.findById(source, R.id.artwork_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.artwork_view + "' for field 'artworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkView = (ImageView) view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.text + "' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (TextView) view;
  }

  /**
   * After reset, doSetViewData would fail on the nulled fields until inject runs again.
   */
  public static void reset(ca.evtara.fiberemote.search.view.TempCell target) {
    target.artworkView = null;
    target.text = null;
  }
}
