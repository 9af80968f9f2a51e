/*
 * Butter Knife view binding for StbNamePairingStepFragment. inject finds the spinner, the name
 * field and the Next button by resource id in source, stores them in the fragment, and attaches
 * listeners so Next and cancel clicks reach the fragment. Every lookup here is required and throws
 * an IllegalStateException when the view is missing. reset clears the three view fields.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class StbNamePairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625299);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625299' for field 'customSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.customSpinner = (Spinner) view;
    view = finder.findById(source, 2131625300);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625300' for field 'stbNameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stbNameEditText = (EditText) view;
    // One view serves as both a stored field and a click target, so it is cast and stored before
    // its listener is attached.
    view = finder.findById(source, 2131625285);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625285' for field 'pairingNextButton' and method 'onPairingNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairingNextButton = (Button) view;
    // The listener ignores the clicked view and calls onPairingNextClick on each click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingNextClick();
        }
      });
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCloseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingCloseButtonClicked();
        }
      });
  }
  /**
   * Only the field references are cleared; the listeners stay attached to the views.
   */
  public static void reset(ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment target) {
    target.customSpinner = null;
    target.stbNameEditText = null;
    target.pairingNextButton = null;
  }
}
