/*
 * Binds the ten view fields of MetaConfirmationDialogFragment to views found in a source object
 * through a ButterKnife Finder, and clears them again. inject looks each id up in a fixed order
 * and throws IllegalStateException at the first one that is missing, so fields earlier in the
 * order are already set and later ones are left untouched. reset sets all ten fields back to null.
 */
package ca.evtara.fiberemote.main;

import android.support.design.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MetaConfirmationDialogFragment$$ViewInjector {
  /**
   * source is whatever object the Finder searches, such as a view or an activity. Each result is
   * cast to the field's declared type without checking, so a view of another class under one of
   * these ids throws ClassCastException instead of the IllegalStateException below.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.main.MetaConfirmationDialogFragment target, Object source) {
    View view;
    // One shared local is reused for every lookup. Each block follows the same pattern: find the
    // view, fail fast if it is absent, then store it on the target.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625066' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625062' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (ImageView) view;
    
    view = finder.findById(source, 2131625133);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625133' for field 'message' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.message = (TextView) view;
    
    view = finder.findById(source, 2131625186);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625186' for field 'problemContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.problemContainer = (LinearLayout) view;
    
    view = finder.findById(source, 2131625187);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625187' for field 'problemMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.problemMessage = (TextView) view;
    
    view = finder.findById(source, 2131625188);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625188' for field 'problemSolution' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.problemSolution = (TextView) view;
    
    view = finder.findById(source, 2131625189);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625189' for field 'pinField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pinField = (EditText) view;
    
    view = finder.findById(source, 2131625190);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625190' for field 'textFields' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textFields = (LinearLayout) view;
    
    view = finder.findById(source, 2131625191);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625191' for field 'buttonsGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonsGroup = (LinearLayout) view;
    
    view = finder.findById(source, 2131625192);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625192' for field 'linksContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.linksContainer = (LinearLayout) view;
  }

  /**
   * Drops the fragment's references to all ten views. After this, any code that touches these
   * fields before inject runs again gets a NullPointerException.
   */
  public static void reset(ca.evtara.fiberemote.main.MetaConfirmationDialogFragment target) {
    target.title = null;
    target.image = null;
    target.message = null;
    target.problemContainer = null;
    target.problemMessage = null;
    target.problemSolution = null;
    target.pinField = null;
    target.textFields = null;
    target.buttonsGroup = null;
    target.linksContainer = null;
  }
}
