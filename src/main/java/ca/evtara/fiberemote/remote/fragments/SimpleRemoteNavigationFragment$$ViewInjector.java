/*
 * Binds SimpleRemoteNavigationFragment's views. inject first runs the base fragment's binder, then
 * stores the stbName text view. It then attaches click listeners for up, left, down, right and
 * select, each calling the matching handler on the target. reset undoes the base binding and
 * clears stbName; the click listeners stay in place.
 */
package ca.evtara.fiberemote.remote.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class SimpleRemoteNavigationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment target, Object source) {
    // Base-class views are bound first, so a failure there throws before any navigation view is
    // looked up.
    SimpleRemoteBaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625397);
    // Every view here is required: a missing one throws IllegalStateException and stops the rest
    // of the binding. Listeners attached before it stay set, and later ones are never attached.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625397' for field 'stbName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stbName = (android.widget.TextView) view;
    view = finder.findById(source, 2131625398);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625398' for method 'onUpClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener ignores the clicked view and calls one handler, and that handler does nothing
    // when the fragment has no command listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onUpClick();
        }
      });
    view = finder.findById(source, 2131625399);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625399' for method 'onLeftClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onLeftClick();
        }
      });
    // Each lookup pairs one id with one handler, and the lookups need not follow id order; here
    // down is bound before right and select.
    view = finder.findById(source, 2131625402);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625402' for method 'onDownClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDownClick();
        }
      });
    view = finder.findById(source, 2131625401);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625401' for method 'onRightClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onRightClick();
        }
      });
    view = finder.findById(source, 2131625400);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625400' for method 'onSelectClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSelectClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment target) {
    // Clears base-class fields before stbName, in the same base-first order that inject uses.
    SimpleRemoteBaseFragment$$ViewInjector.reset(target);
    target.stbName = null;
  }
}
