/*
 * Binds the code step's views and click handlers: each lookup by id either fills a field of the
 * fragment or wires a click listener to one of its methods. Any missing view throws
 * IllegalStateException naming the field or method, so the layout must contain all of them. reset
 * clears only the fields; the listeners stay on the views.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class CodePairingStepFragment$$ViewInjector {
  /**
   * Called once the fragment's view exists; source is the root the finder searches, and each cast
   * assumes the id points at a view of the field's type, else ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.pairing.step.CodePairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625307);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625307' for field 'keyEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keyEdit = (EditText) view;
    view = finder.findById(source, 2131625308);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625308' for field 'pairDeviceButton' and method 'onPairingNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairDeviceButton = (Button) view;
    // The pair-device button both fills pairDeviceButton and sends clicks to onPairingNextClick,
    // which runs the same 4-character check as the keyboard's done action.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPairingNextClick();
        }
      });
    view = finder.findById(source, 2131625306);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625306' for field 'introText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.introText = (TextView) view;
    view = finder.findById(source, 2131625196);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625196' for field 'errorGroupLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorGroupLayout = (LinearLayout) view;
    // This lookup fills viewAnimator, whose child 0 and child 1 the fragment switches between for
    // the image and the progress indicator.
    view = finder.findById(source, R.id.view_animator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625305' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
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
    // This view fills no field; it is looked up only to attach the close handler.
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCloseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each click calls onPairingCloseButtonClicked, which hides the keyboard and posts a cancel
    // event for the CODE step.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPairingCloseButtonClicked();
        }
      });
  }

  /**
   * Nulls the seven view fields so the fragment holds no views; calling the fragment's handlers
   * after this would throw NullPointerException on those fields.
   */
  public static void reset(ca.evtara.fiberemote.pairing.step.CodePairingStepFragment target) {
    target.keyEdit = null;
    target.pairDeviceButton = null;
    target.introText = null;
    target.errorGroupLayout = null;
    target.viewAnimator = null;
    target.errorTitle = null;
    target.errorMessage = null;
  }
}
