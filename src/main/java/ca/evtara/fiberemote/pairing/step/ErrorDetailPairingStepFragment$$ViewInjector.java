/*
 * Binds the error-detail fragment's two buttons to its handlers. inject looks up each view by id
 * in the source through the finder, throws if it is absent, and installs a click listener that
 * calls the matching fragment method. reset does nothing, because inject stores no view fields on
 * the target that would need clearing.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;

import butterknife.ButterKnife;

public class ErrorDetailPairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ErrorDetailPairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625292);
    // A missing button fails at bind time with the method named in the message, instead of leaving
    // a control that does nothing.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625292' for method 'onPairingTryAgainClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPairingTryAgainClick();
        }
      });
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCancelButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The clicked view is ignored; the cancel handler takes no arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPairingCancelButtonClicked();
        }
      });
  }

  public static void reset(ErrorDetailPairingStepFragment target) {
  }
}
