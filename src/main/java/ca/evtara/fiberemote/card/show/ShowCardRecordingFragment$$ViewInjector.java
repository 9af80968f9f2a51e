/*
 * ButterKnife view binding for ShowCardRecordingFragment. inject first runs the superclass
 * injector, then binds the root LinearLayout and routes clicks on the bottom close button to
 * onCloseButtonClick. It throws IllegalStateException if either id is missing from source. reset
 * undoes the superclass bindings and nulls root.
 */
package ca.evtara.fiberemote.card.show;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class ShowCardRecordingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowCardRecordingFragment target, Object source) {
    // Inherited views are bound before this class's own views.
    AbstractShowCardRecordingFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.show_card_recording_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.show_card_recording_root
          + "' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (LinearLayout) view;
    view = finder.findById(source, R.id.show_card_recording_bottom_close_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.show_card_recording_bottom_close_button
          + "' for method 'onCloseButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target, so it keeps calling this fragment's
    // onCloseButtonClick for as long as the button holds the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCloseButtonClick();
        }
      }
    );
  }

  public static void reset(ShowCardRecordingFragment target) {
    AbstractShowCardRecordingFragment$$ViewInjector.reset(target);

    target.root = null;
  }
}
