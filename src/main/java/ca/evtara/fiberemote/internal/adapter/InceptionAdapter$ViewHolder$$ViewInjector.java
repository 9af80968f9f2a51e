/*
 * Binds a row holder's horizontal list, which is required, and its header, which may be absent.
 * reset clears both fields.
 */
package ca.evtara.fiberemote.internal.adapter;

import android.view.View;

import butterknife.ButterKnife;

import it.sephiroth.android.library.widget.HListView;
import ca.evtara.fiberemote.R;

public class InceptionAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InceptionAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.inception_hlistview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427770' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (HListView) view;
    // The header is optional, so there is no null check; the field stays null when the layout has
    // no header, and callers test for that.
    view = finder.findById(source, R.id.header);

    target.header = view;
  }

  public static void reset(InceptionAdapter.ViewHolder target) {
    target.listView = null;
    target.header = null;
  }
}
