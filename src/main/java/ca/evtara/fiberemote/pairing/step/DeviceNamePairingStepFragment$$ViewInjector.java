/*
 * Wires the device name step: the name field is bound to deviceNameEditText, and two views get
 * click listeners that forward to onPairingNextClick and onPairingCloseButtonClicked. A missing
 * view throws IllegalStateException naming the field or method that needed it.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class DeviceNamePairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625294);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625294' for field 'deviceNameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deviceNameEditText = (EditText) view;
    // The next button fills no field, so reset has nothing to clear for it; it only forwards
    // clicks.
    view = finder.findById(source, 2131625285);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625285' for method 'onPairingNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPairingNextClick();
        }
      });
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCloseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPairingCloseButtonClicked();
        }
      });
  }

  /**
   * Only the name field is cleared; the click listeners stay on their views.
   */
  public static void reset(ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment target) {
    target.deviceNameEditText = null;
  }
}
