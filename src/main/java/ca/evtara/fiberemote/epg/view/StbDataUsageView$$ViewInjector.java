/*
 * Binds four child views of a StbDataUsageView to its package-private fields by looking up fixed
 * ids through a ButterKnife Finder, and clears them again. inject must run before the view's
 * setters use those fields, and reset drops all four references.
 */
package ca.evtara.fiberemote.epg.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class StbDataUsageView$$ViewInjector {
  /**
   * Each lookup is checked before the next one runs, so a missing view throws
   * IllegalStateException with the earlier fields already assigned, while a view of the wrong
   * widget type fails at its cast with ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.epg.view.StbDataUsageView target, Object source) {
    View view;
    view = finder.findById(source, 2131625646);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625646' for field 'hdText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hdText = (TextView) view;
    view = finder.findById(source, 2131625647);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625647' for field 'sdText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sdText = (TextView) view;
    view = finder.findById(source, 2131625645);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625645' for field 'percentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.percentText = (TextView) view;
    view = finder.findById(source, 2131625644);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625644' for field 'dataUsageProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dataUsageProgress = (ProgressBar) view;
  }

  /**
   * Nulls every field that inject set, without any lookup, so only the target is needed.
   */
  public static void reset(ca.evtara.fiberemote.epg.view.StbDataUsageView target) {
    target.hdText = null;
    target.sdText = null;
    target.percentText = null;
    target.dataUsageProgress = null;
  }
}
