/*
 * Binds the two view fields ZeroPagePanelsPageFragment declares on top of those its parent binds,
 * and clears them again. Inherited fields are bound first, then each own view is looked up by id,
 * and a missing view throws IllegalStateException.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("unchecked")
public class ZeroPagePanelsPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZeroPagePanelsPageFragment target, Object source) {
    ca.evtara.fiberemote.dynamic.page.PanelsPageFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625309);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625309' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (android.view.View) view;
    view = finder.findById(source, 2131625262);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625262' for field 'loadingContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingContainer = (android.view.View) view;
  }

  /**
   * Mirrors inject: the parent's fields are cleared first, then root and loadingContainer are set
   * to null.
   */
  public static void reset(ZeroPagePanelsPageFragment target) {
    ca.evtara.fiberemote.dynamic.page.PanelsPageFragment$$ViewInjector.reset(target);
    target.root = null;
    target.loadingContainer = null;
  }
}
