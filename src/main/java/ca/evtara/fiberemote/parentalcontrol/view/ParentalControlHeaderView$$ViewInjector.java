/*
 * Binds the three header views in the layout to the public fields of ParentalControlHeaderView,
 * and reset nulls those fields again. inject looks up each id through the given finder, in a fixed
 * order. At the first id that is absent it throws IllegalStateException naming the id and the
 * field. A layout lacking any of these views therefore fails at injection instead of failing later
 * on a null field.
 */
package ca.evtara.fiberemote.parentalcontrol.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

// Generated code from Butter Knife. Do not modify!
public class ParentalControlHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParentalControlHeaderView target, Object source) {
    View view;
    view = finder.findById(source, R.id.this_device_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.this_device_header + "' for field 'thisDeviceHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view found under this id that is not a LinearLayout makes this cast throw
    // ClassCastException.
    target.thisDeviceHeader = (LinearLayout) view;
    view = finder.findById(source, R.id.tv_account_header_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_account_header_text + "' for field 'tvAccountHeaderText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAccountHeaderText = (TextView) view;
    view = finder.findById(source, R.id.tv_account_header_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_account_header_image + "' for field 'tvAccountHeaderImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAccountHeaderImage = (ImageView) view;
  }

  public static void reset(ParentalControlHeaderView target) {
    target.thisDeviceHeader = null;
    target.tvAccountHeaderText = null;
    target.tvAccountHeaderImage = null;
  }
}
