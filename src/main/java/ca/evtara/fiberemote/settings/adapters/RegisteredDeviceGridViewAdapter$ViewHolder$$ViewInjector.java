/*
 * ButterKnife view injector for a registered-device row: it finds the name and state TextViews in
 * a source and assigns them to the holder, throwing IllegalStateException as soon as either one is
 * missing.
 */
package ca.evtara.fiberemote.settings.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RegisteredDeviceGridViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.adapters.RegisteredDeviceGridViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625636);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625636" + "' for field 'deviceName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceName = (TextView) view;
    view = finder.findById(source, 2131625637);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625637" + "' for field 'deviceState' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceState = (TextView) view;
  }

  /**
   * Clears both holder fields; the row views themselves are left as they are.
   */
  public static void reset(ca.evtara.fiberemote.settings.adapters.RegisteredDeviceGridViewAdapter.ViewHolder target) {
    target.deviceName = null;
    target.deviceState = null;
  }
}
