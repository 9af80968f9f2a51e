/*
 * Binds the LinearLayout body container of a DynamicFiltersFragment and clears it on reset; a
 * missing container view throws IllegalStateException instead of leaving the field null.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class DynamicFiltersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicFiltersFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625264);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625264' for field 'bodyContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bodyContainer = (LinearLayout) view;
  }

  public static void reset(DynamicFiltersFragment target) {
    target.bodyContainer = null;
  }
}
