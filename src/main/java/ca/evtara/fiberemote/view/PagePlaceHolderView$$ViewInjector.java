/*
 * Binds PagePlaceHolderView's image, title, message and action fields to views in the given
 * source, in that order. Each id is looked up through the Finder; a missing view throws
 * IllegalStateException naming the id and field, and fields bound before the failing lookup stay
 * assigned. reset nulls all four fields.
 */
package ca.evtara.fiberemote.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class PagePlaceHolderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.view.PagePlaceHolderView target, Object source) {
    View view;
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.image + "' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast must match the field type declared in PagePlaceHolderView; a view of another type
    // under the id throws ClassCastException.
    target.imageView = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'titleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleTextView = (android.widget.TextView) view;
    view = finder.findById(source, R.id.message);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.message + "' for field 'messageTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.messageTextView = (android.widget.TextView) view;
    view = finder.findById(source, R.id.action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.action + "' for field 'action' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.action = (android.widget.Button) view;
  }

  /**
   * After reset the view's getters return null until inject runs again.
   */
  public static void reset(ca.evtara.fiberemote.view.PagePlaceHolderView target) {
    target.imageView = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.action = null;
  }
}
