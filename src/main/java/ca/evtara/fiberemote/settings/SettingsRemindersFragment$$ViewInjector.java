/*
 * ButterKnife view injector that looks up the fragment's two required views in a source and casts
 * them into its fields, or clears those fields again in reset().
 */
package ca.evtara.fiberemote.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.SwipeableEmptyView;

public class SettingsRemindersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.SettingsRemindersFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625114);
    // A missing view fails at once with IllegalStateException instead of leaving the field null,
    // and the next lookup is never reached.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625114" + "' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (SwipeableEmptyView) view;
    view = finder.findById(source, 2131625386);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625386" + "' for field 'scheduledRemindersListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scheduledRemindersListView = (RecyclerView) view;
  }

  /**
   * Drops both view references only; the views themselves are not touched.
   */
  public static void reset(ca.evtara.fiberemote.settings.SettingsRemindersFragment target) {
    target.emptyView = null;
    target.scheduledRemindersListView = null;
  }
}
