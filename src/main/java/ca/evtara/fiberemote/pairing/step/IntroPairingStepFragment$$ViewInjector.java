/*
 * Binds the intro fragment's next and close buttons to its handlers. inject finds each view by id
 * through the finder, throws if either is missing, and sets a click listener that forwards to the
 * fragment. reset is empty because inject writes no view fields onto the target.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;

import butterknife.ButterKnife;

public class IntroPairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroPairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625285);
    // The next button is required; a layout without it fails here, and the message names
    // onPairingNextClick.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625285' for method 'onPairingNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPairingNextClick();
        }
      });
    // Close uses the same id as the close button in the other pairing steps, so every step's close
    // button is bound the same way.
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCloseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPairingCloseButtonClicked();
        }
      });
  }

  public static void reset(IntroPairingStepFragment target) {
  }
}
