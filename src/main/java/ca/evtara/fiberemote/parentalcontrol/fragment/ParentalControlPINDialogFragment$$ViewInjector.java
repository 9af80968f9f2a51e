/*
 * Binds the fragment's view fields and click handlers from a view hierarchy. inject looks up each
 * of fourteen ids through the Finder and throws IllegalStateException as soon as one is missing.
 * It casts where the field is typed EditText or TextView and attaches click listeners that call
 * back into the fragment. reset sets the ten stored view fields back to null, so the fragment no
 * longer holds those views. Because every lookup is required, any layout used with this fragment
 * must contain all fourteen ids.
 */
package ca.evtara.fiberemote.parentalcontrol.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ParentalControlPINDialogFragment$$ViewInjector {
  /**
   * target is final so that the anonymous listeners below can capture it. source is passed to the
   * Finder unchanged for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final ParentalControlPINDialogFragment target, Object source) {
    View view;
    // A single local is reused for every lookup and holds only the most recent result.
    view = finder.findById(source, 2131625201);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625201' for field 'welcomePINContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.welcomePINContainer = view;
    view = finder.findById(source, 2131625204);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625204' for field 'editPINContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editPINContainer = view;
    view = finder.findById(source, 2131625210);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625210' for field 'successPINContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.successPINContainer = view;
    view = finder.findById(source, 2131625207);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625207' for field 'fourDigitsEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This cast runs after the null check, so a view of the wrong type under this id throws
    // ClassCastException rather than IllegalStateException.
    target.fourDigitsEdit = (EditText) view;
    view = finder.findById(source, 2131625205);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625205' for field 'editModeText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editModeText = (TextView) view;
    view = finder.findById(source, 2131625206);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625206' for field 'errorContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorContainer = view;
    view = finder.findById(source, 2131625209);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625209' for field 'forgotPINView' and method 'onForgotPINClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This one lookup serves both the forgotPINView field and the onForgotPINClick listener.
    target.forgotPINView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.onForgotPINClick(
          );
        }
      });
    view = finder.findById(source, 2131625536);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625536' for field 'errorTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorTitle = (TextView) view;
    view = finder.findById(source, 2131625537);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625537' for field 'errorMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorMessage = (TextView) view;
    view = finder.findById(source, 2131625211);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625211' for field 'successMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.successMessage = (TextView) view;
    // From here on, the close, no, cancel and yes views are not stored in any field. Only their
    // click listeners link them back to the fragment.
    view = finder.findById(source, 2131625212);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625212' for method 'onCloseButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.onCloseButtonClick(
          );
        }
      });
    view = finder.findById(source, 2131625202);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625202' for method 'onNoButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.onNoButtonClick(
          );
        }
      });
    view = finder.findById(source, 2131625208);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625208' for method 'onCancelButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.onCancelButtonClick(
          );
        }
      });
    view = finder.findById(source, 2131625203);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625203' for method 'onYesButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.onYesButtonClick(
          );
        }
      });
  }

  /**
   * Only the stored fields are cleared. The click listeners set in inject remain on their views
   * and keep referencing target.
   */
  public static void reset(ParentalControlPINDialogFragment target) {
    target.welcomePINContainer = null;
    target.editPINContainer = null;
    target.successPINContainer = null;
    target.fourDigitsEdit = null;
    target.editModeText = null;
    target.errorContainer = null;
    target.forgotPINView = null;
    target.errorTitle = null;
    target.errorMessage = null;
    target.successMessage = null;
  }
}
