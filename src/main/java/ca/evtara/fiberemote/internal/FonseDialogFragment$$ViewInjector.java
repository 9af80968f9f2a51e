/*
 * Binds five views of the dialog fragment from a source object through ButterKnife's Finder,
 * looking each up by resource id and casting it to the field's type. A missing view stops binding
 * at once with an IllegalStateException naming the field, so the fields bound before it keep their
 * views. The cancel and confirm buttons also get click listeners that call the fragment's negative
 * and positive handlers. reset clears the same five fields, so inject must run before the fragment
 * reads them.
 */
package ca.evtara.fiberemote.internal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class FonseDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FonseDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.image_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427504' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout's view has the field's type; a view of another type throws
    // ClassCastException here.
    target.imageView = (ImageView) view;
    view = finder.findById(source, R.id.text_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427505' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
    view = finder.findById(source, R.id.title_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427511' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.cancel_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427512' for field 'cancelBtn' and method 'onNegativeClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cancelBtn = (Button) view;
    // The listener holds the final target, so clicks still reach this fragment after reset clears
    // its button fields.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onNegativeClick();
        }
      });
    view = finder.findById(source, R.id.confirm_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427513' for field 'confirmBtn' and method 'onPositiveClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.confirmBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onPositiveClick();
        }
      });
  }

  /**
   * Only the fields are cleared; listeners already set on the buttons stay attached to the views.
   */
  public static void reset(FonseDialogFragment target) {
    target.imageView = null;
    target.textView = null;
    target.titleView = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
  }
}
