/*
 * Binds ConsoleFragment's four view fields by resource id and wires the on and off buttons to the
 * fragment's click handlers, while reset clears those fields once the view is gone.
 */
package ca.evtara.fiberemote.watchon.tv;

import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

public class ConsoleFragment$$ViewInjector {
  /**
   * Views are looked up in order: on button, off button, loading view, animator. The first missing
   * id throws IllegalStateException, so fields assigned before it stay set and later ones stay
   * null.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.watchon.tv.ConsoleFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625257);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625257' for field 'buttonOn' and method 'onConsoleOnClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonOn = view;
    // The listener keeps a reference to target and ignores the clicked view, so every click goes
    // straight to the fragment's handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onConsoleOnClicked();
        }
      });
    view = finder.findById(source, 2131625258);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625258' for field 'buttonOff' and method 'onConsoleOffClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonOff = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onConsoleOffClicked();
        }
      });
    view = finder.findById(source, 2131625259);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625259' for field 'buttonLoading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonLoading = view;
    view = finder.findById(source, 2131625256);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625256' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only the animator needs a cast; the button and loading fields are plain Views.
    target.viewAnimator = (ViewAnimator) view;
  }

  /**
   * Nulls all four fields so the fragment keeps no references into a destroyed view hierarchy.
   */
  public static void reset(ca.evtara.fiberemote.watchon.tv.ConsoleFragment target) {
    target.buttonOn = null;
    target.buttonOff = null;
    target.buttonLoading = null;
    target.viewAnimator = null;
  }
}
