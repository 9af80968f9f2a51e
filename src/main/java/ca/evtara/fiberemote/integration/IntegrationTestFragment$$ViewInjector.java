/*
 * Binds the two views that IntegrationTestFragment marks for view injection: inject looks each id
 * up in the given source and stores the cast view in its field, and reset clears both fields.
 */
package ca.evtara.fiberemote.integration;

import android.view.View;

import butterknife.ButterKnife;

public class IntegrationTestFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.integration.IntegrationTestFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625281);
    // A missing view throws at once with the field name, so if the first lookup fails the second
    // field is never set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625281' for field 'channelsTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelsTextView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625280);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625280' for field 'testScheduleItemView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.testScheduleItemView = (ca.evtara.fiberemote.epg.view.ScheduleItemView) view;
  }
  public static void reset(ca.evtara.fiberemote.integration.IntegrationTestFragment target) {
    target.channelsTextView = null;
    target.testScheduleItemView = null;
  }
}
