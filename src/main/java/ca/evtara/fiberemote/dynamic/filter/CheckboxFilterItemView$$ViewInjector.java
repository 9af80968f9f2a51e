/*
 * Binds the checkbox child of a CheckboxFilterItemView into its field after binding the inherited
 * name and subname fields, and clears all three fields on reset.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

public class CheckboxFilterItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckboxFilterItemView target, Object source) {
    // The base fields are bound first, so a missing name or subname view throws before the
    // checkbox is looked up.
    DynamicFiltersItemView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625538);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625538' for field 'checkboxItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkboxItem = (CheckBox) view;
  }

  public static void reset(CheckboxFilterItemView target) {
    DynamicFiltersItemView$$ViewInjector.reset(target);
    target.checkboxItem = null;
  }
}
