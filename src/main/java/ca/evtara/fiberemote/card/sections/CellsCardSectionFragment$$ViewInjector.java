/*
 * Binds a CellsCardSectionFragment's viewAnimator and recyclerView fields to views found by fixed
 * resource ids in a source, and nulls both fields again in reset. inject looks up each view
 * through the ButterKnife finder and casts it to the field's type.
 */
package ca.evtara.fiberemote.card.sections;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

public class CellsCardSectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.CellsCardSectionFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625253);
    // A missing view throws here instead of leaving the field null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
    view = finder.findById(source, 2131625255);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625255' for field 'recyclerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.sections.CellsCardSectionFragment target) {
    target.viewAnimator = null;
    target.recyclerView = null;
  }
}
