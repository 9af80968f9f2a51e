/*
 * Binds the radio button of a RadioFilterItemView after the inherited name and subname fields, and
 * clears all three on reset, base fields first.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

public class RadioFilterItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RadioFilterItemView target, Object source) {
    DynamicFiltersItemView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625541);
    if (view == null) {
      // A missing radio view throws IllegalStateException, so injection never completes with
      // radioItem null.
      throw new IllegalStateException("Required view with id '2131625541' for field 'radioItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioItem = (RadioButton) view;
  }

  public static void reset(RadioFilterItemView target) {
    DynamicFiltersItemView$$ViewInjector.reset(target);
    target.radioItem = null;
  }
}
