/*
 * Binds RadioFilterItemView: the parent injector first binds the inherited name and subname
 * labels, then the radio button is looked up; reset clears the inherited fields before the radio
 * field.
 */
package ca.evtara.fiberemote.dynamiccontent.view.filter;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class RadioFilterItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RadioFilterItemView target, Object source) {
    DynamicFiltersItemView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.radio);
    // The radio button is required, so a layout without it fails here instead of later in
    // doItemSelected.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427889' for field 'radioItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioItem = (RadioButton) view;
  }

  public static void reset(RadioFilterItemView target) {
    DynamicFiltersItemView$$ViewInjector.reset(target);
    target.radioItem = null;
  }
}
