/*
 * Binds the header's views for ButterKnife. inject first lets the base header layout bind its own
 * views, then finds three views by id in the source, casts them into the target's fields and wires
 * a click listener. reset clears the same fields after the base reset. A missing required view
 * stops injection with an IllegalStateException, so fields bound before it stay set and later ones
 * stay unset.
 */
package ca.evtara.fiberemote.dynamic.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.internal.view.BaseHeaderLayout$$ViewInjector;

public class DynamicContentFragmentHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader target, Object source) {
    // Base views are bound first, so the subclass fields are filled on top of an already injected
    // header.
    BaseHeaderLayout$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625543);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625543' for field 'headerDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerDescription = (android.widget.TextView) view;
    view = finder.findById(source, 2131625544);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625544' for field 'headerTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131625546);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625546' for field 'onDemandHeaderFilters' and method 'onFiltersClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onDemandHeaderFilters = (ca.evtara.fiberemote.view.TintedStateButton) view;
    // Each click on the filters button goes to the target's onFiltersClick, which acts only when a
    // listener is set.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFiltersClick();
        }
      });
  }

  /**
   * Nulls the three fields so the header no longer holds these views; the button's click listener
   * is not removed here.
   */
  public static void reset(ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader target) {
    BaseHeaderLayout$$ViewInjector.reset(target);
    target.headerDescription = null;
    target.headerTitle = null;
    target.onDemandHeaderFilters = null;
  }
}
