package ca.evtara.fiberemote.card.show;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class ShowCardConflictsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowCardConflictsFragment target, Object source) {
    // The base fragment's views are bound first, so a missing base view throws before the
    // containers are looked up.
    AbstractShowCardRecordingFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.show_card_screen_loadingVerticalFlowLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427733' for field 'loadingContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingContainer = (LinearLayout) view;
    view = finder.findById(source, R.id.show_card_screen_loadedVerticalFlowLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427734' for field 'loadedContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadedContainer = (LinearLayout) view;
  }

  /**
   * Mirrors inject: base fields are cleared first, then the two containers.
   */
  public static void reset(ShowCardConflictsFragment target) {
    AbstractShowCardRecordingFragment$$ViewInjector.reset(target);
    target.loadingContainer = null;
    target.loadedContainer = null;
  }
}
