/*
 * Binds the feedback form's views to a FeedbackDialogFragment by looking up each id in source
 * through the finder and casting the result to the field's widget type. Every view is required.
 * The first id that is not found throws an IllegalStateException naming the id and the field, and
 * fields assigned before it stay set. reset nulls all six references so the fragment no longer
 * holds any views.
 */
package ca.evtara.fiberemote.internal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class FeedbackDialogFragment$$ViewInjector {
  /**
   * Unlike the PIN dialog's injector, this one wires no click listeners; the fragment adds its
   * buttons to buttonsGroup itself later.
   */
  public static void inject(ButterKnife.Finder finder, FeedbackDialogFragment target, Object source) {
    View view;
    // The null check covers only an absent view; a view of a different widget class under this id
    // would fail at the cast with a ClassCastException.
    view = finder.findById(source, R.id.metaFeedbackDialog_textView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.metaFeedbackDialog_textView
          + "' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
    view = finder.findById(source, R.id.metaFeedbackDialog_titleView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.metaFeedbackDialog_titleView
          + "' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.metaFeedbackDialog_imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.metaFeedbackDialog_imageView
          + "' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
    view = finder.findById(source, R.id.metaFeedbackDialog_buttonsGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.metaFeedbackDialog_buttonsGroup
          + "' for field 'buttonsGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This view must be a LinearLayout because the fragment sets its orientation and gives its
    // children LinearLayout params with weights.
    target.buttonsGroup = (LinearLayout) view;
    view = finder.findById(source, R.id.metaFeedbackDialog_inputText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.metaFeedbackDialog_inputText
          + "' for field 'inputText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.inputText = (EditText) view;
    view = finder.findById(source, R.id.metaFeedbackDialog_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.metaFeedbackDialog_checkbox
          + "' for field 'checkbox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkbox = (CheckBox) view;
  }

  public static void reset(FeedbackDialogFragment target) {
    target.textView = null;
    target.titleView = null;
    target.imageView = null;
    target.buttonsGroup = null;
    target.inputText = null;
    target.checkbox = null;
  }
}
