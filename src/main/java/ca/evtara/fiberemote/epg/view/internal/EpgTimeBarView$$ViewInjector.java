/*
 * Binds the time bar's time, meridiem and dark-section fields to views found by id in the source,
 * and clears them again on reset.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EpgTimeBarView$$ViewInjector {
  /**
   * Each id is looked up in turn; a missing view throws IllegalStateException naming the field,
   * and fields bound before it stay set. Two of the views are cast to TextView, which fails if the
   * found view is of another type.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.epg.view.internal.EpgTimeBarView target, Object source) {
    View view;
    view = finder.findById(source, 2131625488);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625488' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, 2131625489);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625489' for field 'meridiem' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meridiem = (TextView) view;
    view = finder.findById(source, 2131625487);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625487' for field 'currentTimeDarkSection' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentTimeDarkSection = view;
  }

  /**
   * Sets all three fields to null so the cell no longer holds its child views.
   */
  public static void reset(ca.evtara.fiberemote.epg.view.internal.EpgTimeBarView target) {
    target.time = null;
    target.meridiem = null;
    target.currentTimeDarkSection = null;
  }
}
