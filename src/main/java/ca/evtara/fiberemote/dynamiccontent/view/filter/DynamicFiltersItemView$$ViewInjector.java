/*
 * Binds the name and subname text views shared by every filter row; subclass injectors call inject
 * and reset here before handling their own control, so both fields are set before the subclass
 * field.
 */
package ca.evtara.fiberemote.dynamiccontent.view.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class DynamicFiltersItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicFiltersItemView target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_name);
    // Both views are required: an absent one throws, so setItemName and setItemSubName can use
    // them without null checks.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427886' for field 'itemName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemName = (TextView) view;
    view = finder.findById(source, R.id.item_subname);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427887' for field 'itemSubname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemSubname = (TextView) view;
  }

  public static void reset(DynamicFiltersItemView target) {
    target.itemName = null;
    target.itemSubname = null;
  }
}
