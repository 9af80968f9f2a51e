/*
 * Binds the five required views of a show-card recording fragment's layout onto its fields and
 * wires the back button's click to the fragment's back handler. inject looks up each id through
 * the Finder against the given source and stops at the first missing view with an
 * IllegalStateException, which leaves any later fields unset. reset nulls the same five fields so
 * the fragment no longer holds views once they are discarded.
 */
package ca.evtara.fiberemote.card.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class AbstractShowCardRecordingFragment$$ViewInjector {
  /**
   * The target is final because the anonymous click listener below captures it and calls back into
   * it on every click.
   */
  public static void inject(ButterKnife.Finder finder, final AbstractShowCardRecordingFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.card_squashed_show_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427953' for field 'showTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showTitle = (TextView) view;
    view = finder.findById(source, R.id.card_squashed_episode_duration_or_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427954' for field 'subTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subTitle = (TextView) view;
    view = finder.findById(source, R.id.show_image_background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427730' for field 'imageBackground' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageBackground = (ImageView) view;
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427438' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The header is stored as a plain View, so no cast is needed and any view type with this id is
    // accepted.
    target.header = view;
    view = finder.findById(source, R.id.back_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427732' for field 'backButton' and method 'onBackButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backButton = view;
    // The listener ignores the clicked view and always routes to onBackButtonClick on the captured
    // target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onBackButtonClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the back button view itself.
   */
  public static void reset(AbstractShowCardRecordingFragment target) {
    target.showTitle = null;
    target.subTitle = null;
    target.imageBackground = null;
    target.header = null;
    target.backButton = null;
  }
}
