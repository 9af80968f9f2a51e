/*
 * Binds the required label view of a section button to its field and throws IllegalStateException
 * if the id is missing; reset sets the field back to null.
 */
package ca.evtara.fiberemote.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * A class used by ButterKnife to inject views for ca.evtara.fiberemote.navigation.NavigationSectionButtonView
 */
public class NavigationSectionButtonView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.navigation.NavigationSectionButtonView target, Object source) {
    View view;
    view = finder.findById(source, 2131625622);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625622' for field 'label' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the found view is a TextView, and a different type would throw
    // ClassCastException.
    target.label = (TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.navigation.NavigationSectionButtonView target) {
    target.label = null;
  }
}
