/*
 * Connects NetworkPairingStepFragment to its layout. inject looks up four views by id, casts them
 * into the fragment's text, ssid, viewAnimator and nextButton fields, and wires the next and close
 * clicks. reset nulls those four fields so the fragment no longer holds the views. Any missing
 * view throws IllegalStateException at bind time.
 */
package ca.evtara.fiberemote.pairing.step;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

public class NetworkPairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NetworkPairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625296);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625296' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view is a TextView; any other view type throws ClassCastException here.
    target.text = (TextView) view;

    view = finder.findById(source, 2131625297);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625297' for field 'ssid' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ssid = (TextView) view;

    view = finder.findById(source, 2131625295);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625295' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The fragment switches among children of this animator by index, so the layout must give it
    // at least three children.
    target.viewAnimator = (ViewAnimator) view;

    view = finder.findById(source, 2131625285);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625285' for field 'nextButton' and method 'onPairingNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The same view serves as the field and as the click source, so its lookup message names both.
    target.nextButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Unlike the other steps, this handler receives the clicked view, cast to Button.
          target.onPairingNextClick((Button) p0);
        }
      });

    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCloseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPairingCloseButtonClicked();
        }
      });
  }

  /**
   * Only the four stored fields are cleared; the click listeners stay on the views themselves.
   */
  public static void reset(NetworkPairingStepFragment target) {
    target.text = null;
    target.ssid = null;
    target.viewAnimator = null;
    target.nextButton = null;
  }
}
