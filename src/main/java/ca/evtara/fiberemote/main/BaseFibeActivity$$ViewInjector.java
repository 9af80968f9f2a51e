/*
 * Binds BaseFibeActivity's four view fields from a layout through a ButterKnife finder, and clears
 * them again. inject looks each id up in source. Only the first lookup is checked: it throws
 * IllegalStateException when the view is absent. The other three are stored as found, possibly
 * null, which matches their @Optional marking. reset sets all four to null so the activity stops
 * holding the views.
 */
package ca.evtara.fiberemote.main;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.internal.view.TouchHandlerFrameLayout;
import ca.evtara.fiberemote.main.view.FibeDrawerLayout;

public class BaseFibeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseFibeActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131625110);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625110' for field 'croutonContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.croutonContainer = (ViewGroup) view;

    view = finder.findById(source, 2131625105);
    target.drawerLayout = (FibeDrawerLayout) view;

    view = finder.findById(source, 2131625111);
    target.drawerView = view;

    view = finder.findById(source, 2131625109);
    target.cardContainer = (TouchHandlerFrameLayout) view;
  }

  public static void reset(BaseFibeActivity target) {
    target.croutonContainer = null;
    target.drawerLayout = null;
    target.drawerView = null;
    target.cardContainer = null;
  }
}
