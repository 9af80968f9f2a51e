/*
 * inject finds checkbox_container in source through the ButterKnife finder, throws an
 * IllegalStateException naming the field when the lookup returns null, and stores the view cast to
 * ViewGroup; reset nulls the field so the fragment stops holding the view.
 */
package ca.evtara.fiberemote.settings;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SettingsAccessibilityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.SettingsAccessibilityFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.checkbox_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.checkbox_container
          + "' for field 'checkboxContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkboxContainer = (ViewGroup) view;
  }

  public static void reset(ca.evtara.fiberemote.settings.SettingsAccessibilityFragment target) {
    target.checkboxContainer = null;
  }
}
