/*
 * Binds the PIN dialog's views to a BasePINDialogFragment. inject looks up each required view by
 * id in source through the finder, assigns the PIN edit field and the two error text views, and
 * wires the cancel button to the fragment's onCancelButtonClick. A missing view throws an
 * IllegalStateException that names the id and the member. reset clears the three field references
 * but leaves the click listener on the cancel button.
 */
package ca.evtara.fiberemote.internal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class BasePINDialogFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, so the first missing id stops injection; fields assigned before
   * it stay set and later ones stay unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final BasePINDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pin_dialog_fourdigit_edit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.pin_dialog_fourdigit_edit
          + "' for field 'fourDigitsEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fourDigitsEdit = (EditText) view;
    view = finder.findById(source, R.id.pin_dialog_error_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.pin_dialog_error_title
          + "' for field 'errorTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorTitle = (TextView) view;
    view = finder.findById(source, R.id.pin_dialog_error_message);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.pin_dialog_error_message
          + "' for field 'errorMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorMessage = (TextView) view;
    view = finder.findById(source, R.id.pin_dialog_cancel_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.pin_dialog_cancel_btn
          + "' for method 'onCancelButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cancel button is not kept in a field, and only this listener holds the target, which is
    // why target is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCancelButtonClick();
        }
      });
  }

  public static void reset(BasePINDialogFragment target) {
    target.fourDigitsEdit = null;
    target.errorTitle = null;
    target.errorMessage = null;
  }
}
