/*
 * Binds three required container views of ConsumptionActivity, after first running the base
 * activity's view binding on the same target. inject looks up each id through the finder and
 * throws IllegalStateException, naming the field, as soon as one is missing, so later fields stay
 * unset. reset first clears the base fields, then nulls these three.
 */
package ca.evtara.fiberemote.consumption;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.main.BaseFibeActivity$$ViewInjector;

public class ConsumptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.consumption.ConsumptionActivity target, Object source) {
    // Base-class views are bound first, so a failure there stops before any field below is
    // touched.
    BaseFibeActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, 2131625116);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625116' for field 'mainContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts assume the id resolves to a LinearLayout or FrameLayout; a view of another type
    // would throw ClassCastException here.
    target.mainContainer = (LinearLayout) view;
    view = finder.findById(source, 2131625109);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625109' for field 'cardContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cardContainer = (FrameLayout) view;
    view = finder.findById(source, 2131625106);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625106' for field 'contentContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentContainer = (FrameLayout) view;
  }

  public static void reset(ca.evtara.fiberemote.consumption.ConsumptionActivity target) {
    BaseFibeActivity$$ViewInjector.reset(target);

    target.mainContainer = null;
    target.cardContainer = null;
    target.contentContainer = null;
  }
}
