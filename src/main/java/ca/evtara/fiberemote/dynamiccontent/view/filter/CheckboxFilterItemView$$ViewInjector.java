/*
 * Binds CheckboxFilterItemView's views: inject first binds the inherited name and subname fields
 * through the parent injector and then the checkbox, and reset clears them in the same order.
 */
package ca.evtara.fiberemote.dynamiccontent.view.filter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class CheckboxFilterItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckboxFilterItemView target, Object source) {
    DynamicFiltersItemView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.checkbox);
    // A missing checkbox fails here with an exception instead of leaving the field null for
    // doItemSelected.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427888' for field 'checkboxItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkboxItem = (CheckBox) view;
  }

  public static void reset(CheckboxFilterItemView target) {
    DynamicFiltersItemView$$ViewInjector.reset(target);
    target.checkboxItem = null;
  }
}
