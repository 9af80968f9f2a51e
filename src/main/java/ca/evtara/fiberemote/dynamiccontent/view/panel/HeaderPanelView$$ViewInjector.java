/*
 * Binds HeaderPanelView's title label by id; the label is required, so a missing view throws
 * instead of leaving title null, and reset sets it back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class HeaderPanelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeaderPanelView target, Object source) {
    View view;
    view = finder.findById(source, R.id.titleTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427878' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
  }

  public static void reset(HeaderPanelView target) {
    target.title = null;
  }
}
