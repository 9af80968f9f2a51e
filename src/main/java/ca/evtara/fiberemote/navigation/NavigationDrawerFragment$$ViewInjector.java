/*
 * Binds the navigation drawer fragment's views to its fields by looking each id up in source, and
 * wires three click listeners to the fragment's handler methods; reset clears the view fields
 * again. Every lookup is required: a missing id throws IllegalStateException naming the field or
 * method, so injection stops at the first missing view and later fields stay unassigned.
 */
package ca.evtara.fiberemote.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * A class used by ButterKnife to inject views for ca.evtara.fiberemote.navigation.NavigationDrawerFragment
 */
public class NavigationDrawerFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; source is whatever the Finder
   * searches for ids.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.navigation.NavigationDrawerFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625289);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625289' for field 'sectionButtonsContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sectionButtonsContainer = (ViewGroup) view;
    view = finder.findById(source, 2131625287);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625287' for field 'activeTvAccountLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // No cast here, because activeTvAccountLayout is declared as a plain View.
    target.activeTvAccountLayout = view;
    view = finder.findById(source, 2131625288);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625288' for field 'activeTvAccountText' and method 'onChangeTvaClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activeTvAccountText = (TextView) view;
    // The same view serves as a field and a click target, so its listener forwards the clicked
    // view to onChangeTvaClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onChangeTvaClicked(p0);
        }
      });
    view = finder.findById(source, 2131625286);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625286' for field 'menuIcon' and method 'onMenuIconClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.menuIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // Unlike the other handlers, onMenuIconClicked takes no argument, so the clicked view is
          // dropped.
          target.onMenuIconClicked();
        }
      });
    view = finder.findById(source, 2131625291);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625291' for field 'authenticatedText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authenticatedText = (TextView) view;
    // This view is looked up only to attach a listener; no field stores it, so reset has nothing
    // to clear for it.
    view = finder.findById(source, 2131625290);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625290' for method 'onAuthenticatedButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onAuthenticatedButtonClicked(p0);
        }
      });
  }

  /**
   * Only the five view fields are set to null; the click listeners set in inject stay on their
   * views and still refer to target.
   */
  public static void reset(ca.evtara.fiberemote.navigation.NavigationDrawerFragment target) {
    target.sectionButtonsContainer = null;
    target.activeTvAccountLayout = null;
    target.activeTvAccountText = null;
    target.menuIcon = null;
    target.authenticatedText = null;
  }
}
