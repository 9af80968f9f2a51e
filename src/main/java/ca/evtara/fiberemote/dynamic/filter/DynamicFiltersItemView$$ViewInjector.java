/*
 * Binds the name and subname text views shared by every filter row and nulls both on reset; the
 * radio and checkbox binders call this before binding their own control.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DynamicFiltersItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicFiltersItemView target, Object source) {
    View view;
    view = finder.findById(source, 2131625539);
    // Lookups run in order, so a missing name view throws before the subname is checked, and
    // either missing view stops injection with IllegalStateException.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625539' for field 'itemName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemName = (TextView) view;
    view = finder.findById(source, 2131625540);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625540' for field 'itemSubname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemSubname = (TextView) view;
  }

  public static void reset(DynamicFiltersItemView target) {
    target.itemName = null;
    target.itemSubname = null;
  }
}
