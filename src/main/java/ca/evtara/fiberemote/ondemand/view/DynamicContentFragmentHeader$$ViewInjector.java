/*
 * Binds a DynamicContentFragmentHeader's views for ButterKnife. inject first binds the
 * BaseHeaderLayout fields. It then looks up the description, title and filters views in source,
 * casts each into its field, and wires a click on the filters button to onFiltersClick. reset
 * clears the base bindings and nulls the same three fields, undoing inject.
 */
package ca.evtara.fiberemote.ondemand.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.R;

public class DynamicContentFragmentHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader target, Object source) {
    // Base bindings run first, so if a lookup below throws, the inherited fields are already set
    // while this class's fields may stay unbound.
    ca.evtara.fiberemote.internal.view.BaseHeaderLayout$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.ondemand_header_description);
    // A required view that cannot be found stops the binding at once with IllegalStateException.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427892' for field 'headerDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerDescription = (TextView) view;
    view = finder.findById(source, R.id.ondemand_header_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427893' for field 'headerTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerTitle = (TextView) view;
    view = finder.findById(source, R.id.ondemand_header_filters);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427894' for field 'onDemandHeaderFilters' and method 'onFiltersClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onDemandHeaderFilters = (TintedStateButton) view;
    // The anonymous listener captures target, which is why it is final. Each click forwards to
    // onFiltersClick, and that method ignores the click when no listener is attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFiltersClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader target) {
    ca.evtara.fiberemote.internal.view.BaseHeaderLayout$$ViewInjector.reset(target);
    target.headerDescription = null;
    target.headerTitle = null;
    target.onDemandHeaderFilters = null;
  }
}
