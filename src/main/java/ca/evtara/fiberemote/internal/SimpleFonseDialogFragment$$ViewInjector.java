/*
 * Binds a SimpleFonseDialogFragment's image, title and message views and its two buttons by id.
 * The red button is wired to onNegativeClick and the blue button to onPositiveClick. Lookups run
 * in order and every view is required: the first missing id throws an IllegalStateException naming
 * it and its field, leaving later fields unset and later listeners unattached. reset clears all
 * five fields but leaves the listeners in place.
 */
package ca.evtara.fiberemote.internal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SimpleFonseDialogFragment$$ViewInjector {
  /**
   * target is final because the two anonymous click listeners capture it and call back into it
   * when pressed.
   */
  public static void inject(ButterKnife.Finder finder, final SimpleFonseDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.dialog_simple_layout_imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_simple_layout_imageView
          + "' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
    // Uses the same dialog_fonse_layout_textView id as the message view of
    // PermissionFonseDialogFragment.
    view = finder.findById(source, R.id.dialog_fonse_layout_textView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_fonse_layout_textView
          + "' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
    view = finder.findById(source, R.id.dialog_simple_layout_titleView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_simple_layout_titleView
          + "' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    // The red button is the negative action: it is stored as cancelBtn and wired to
    // onNegativeClick.
    view = finder.findById(source, R.id.dialog_fonse_layout_red_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_fonse_layout_red_btn
          + "' for field 'cancelBtn' and method 'onNegativeClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cancelBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onNegativeClick();
        }
      });
    // view is reused for the next lookup only after the red button's listener has been set, so
    // each listener lands on its own button.
    view = finder.findById(source, R.id.dialog_fonse_layout_blue_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.dialog_fonse_layout_blue_btn
          + "' for field 'confirmBtn' and method 'onPositiveClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPositiveClick();
        }
      });
  }

  public static void reset(SimpleFonseDialogFragment target) {
    target.imageView = null;
    target.textView = null;
    target.titleView = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
  }
}
