/*
 * Butter Knife view binding for ResultPairingStepFragment. inject looks up each view by resource
 * id in source through the Finder, stores the animator and the warning text view in the fragment's
 * fields, and attaches click listeners that forward to four fragment methods. A missing required
 * view stops binding with an IllegalStateException naming the id and the member it was meant for.
 * reset clears both view fields so the fragment no longer points at the views.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

public class ResultPairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment target, Object source) {
    View view;
    // This lookup must succeed, so a layout without the animator fails here, before any listener
    // is attached.
    view = finder.findById(source, 2131625293);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625293' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
    // There is no null check here because the field is marked optional, so
    // successWithWarningMessage may be left null when the layout lacks this view.
    view = finder.findById(source, 2131625302);
    target.successWithWarningMessage = (TextView) view;
    view = finder.findById(source, 2131625304);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625304' for method 'onPairingStartClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener ignores the clicked view and calls the fragment method, so that method runs on
    // the main thread for every click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingStartClick();
        }
      });
    view = finder.findById(source, 2131625303);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625303' for method 'onCloseMyPairingOnMyTvClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCloseMyPairingOnMyTvClick();
        }
      });
    view = finder.findById(source, 2131625292);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625292' for method 'onPairingTryAgainClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingTryAgainClick();
        }
      });
    // This is the same id that the name step binds to its close handler, so both steps use one
    // cancel button id.
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCancelButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingCancelButtonClicked();
        }
      });
  }
  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment target) {
    target.viewAnimator = null;
    target.successWithWarningMessage = null;
  }
}
