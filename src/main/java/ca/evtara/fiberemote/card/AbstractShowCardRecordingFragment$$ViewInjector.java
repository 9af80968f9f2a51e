/*
 * Binds the fragment's five view fields to views found in a source by resource id, and clears them
 * again. inject looks up each id through the ButterKnife finder and fails fast with
 * IllegalStateException when a required view is absent. It then casts each view to its field's
 * type and wires the back button's click to the fragment's onBackButtonClick. reset nulls the same
 * five fields so the fragment keeps no references to discarded views.
 */
package ca.evtara.fiberemote.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AbstractShowCardRecordingFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, and the first missing id throws, leaving the earlier fields set
   * and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final AbstractShowCardRecordingFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625641);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625641' for field 'showTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showTitle = (TextView) view;
    view = finder.findById(source, 2131625642);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625642' for field 'subTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subTitle = (TextView) view;
    view = finder.findById(source, 2131625387);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625387' for field 'imageBackground' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageBackground = (ImageView) view;
    view = finder.findById(source, 2131625640);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625640' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.header = view;
    view = finder.findById(source, 2131625388);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625388' for field 'backButton' and method 'onBackButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backButton = view;
    // The anonymous listener captures target, so each click calls onBackButtonClick on the
    // fragment that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onBackButtonClick();
        }
      });
  }

  /**
   * Only the fragment's references are dropped here; the click listener set in inject is left on
   * the back button view.
   */
  public static void reset(AbstractShowCardRecordingFragment target) {
    target.showTitle = null;
    target.subTitle = null;
    target.imageBackground = null;
    target.header = null;
    target.backButton = null;
  }
}
