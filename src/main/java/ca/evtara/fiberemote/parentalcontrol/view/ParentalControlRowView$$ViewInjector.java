/*
 * Binds the five views of the row layout to the public fields of ParentalControlRowView: the two
 * checkbox containers, the two checkboxes and the row label. reset nulls the same fields again.
 * inject looks up each id through the finder in a fixed order and throws IllegalStateException,
 * naming the id and field, at the first one absent. The fields assigned before that point stay
 * set.
 */
package ca.evtara.fiberemote.parentalcontrol.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

// Generated code from Butter Knife. Do not modify!
public class ParentalControlRowView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParentalControlRowView target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_account_checkbox_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_account_checkbox_container + "' for field 'tvAccountCheckboxContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAccountCheckboxContainer = (FrameLayout) view;
    view = finder.findById(source, R.id.device_checkbox_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.device_checkbox_container + "' for field 'deviceCheckboxContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceCheckboxContainer = (FrameLayout) view;
    view = finder.findById(source, R.id.device_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.device_checkbox + "' for field 'deviceCheckbox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view found under this id that is not a CheckBox makes the cast throw ClassCastException.
    target.deviceCheckbox = (CheckBox) view;
    view = finder.findById(source, R.id.tv_account_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_account_checkbox + "' for field 'tvAccountCheckbox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAccountCheckbox = (CheckBox) view;
    view = finder.findById(source, R.id.row_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.row_name + "' for field 'rowName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rowName = (TextView) view;
  }

  /**
   * Only the field references are cleared; listeners already set on these views stay attached to
   * them.
   */
  public static void reset(ParentalControlRowView target) {
    target.tvAccountCheckboxContainer = null;
    target.deviceCheckboxContainer = null;
    target.deviceCheckbox = null;
    target.tvAccountCheckbox = null;
    target.rowName = null;
  }
}
