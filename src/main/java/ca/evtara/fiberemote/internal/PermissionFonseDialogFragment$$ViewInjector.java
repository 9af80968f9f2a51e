/*
 * Binds the message view, title view and confirm button of a PermissionFonseDialogFragment by id
 * through the finder, and makes a click on the confirm button call onButtonClicked. Each view is
 * required; a missing one throws an IllegalStateException naming the id and the member. reset
 * clears the three fields.
 */
package ca.evtara.fiberemote.internal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class PermissionFonseDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PermissionFonseDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.dialog_fonse_layout_textView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_fonse_layout_textView
          + "' for field 'messageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.messageView = (TextView) view;
    // The title id comes from the dialog_simple_layout group, while the message and the button use
    // dialog_fonse_layout ids; the inflated layout has to provide all three.
    view = finder.findById(source, R.id.dialog_simple_layout_titleView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_simple_layout_titleView
          + "' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.dialog_fonse_layout_blue_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_fonse_layout_blue_btn
          + "' for field 'confirmButton' and method 'onButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmButton = (Button) view;
    // The same button is stored in confirmButton and also given the listener; reset drops the
    // field, but the listener stays on the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onButtonClicked();
        }
      });
  }

  public static void reset(PermissionFonseDialogFragment target) {
    target.messageView = null;
    target.titleView = null;
    target.confirmButton = null;
  }
}
