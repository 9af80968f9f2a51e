/*
 * Binds the filters fragment's bodyContainer field to the view found by its resource id, and
 * clears it again; inject throws IllegalStateException when that view is missing.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class DynamicFiltersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.fragment.DynamicFiltersFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.body_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427578' for field 'bodyContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bodyContainer = (LinearLayout) view;

  }

  /**
   * Clears the one field that inject sets.
   */
  public static void reset(ca.evtara.fiberemote.dynamiccontent.fragment.DynamicFiltersFragment target) {
    target.bodyContainer = null;
  }
}
