/*
 * Binds a HelpFragment's view pager, tab strip and dynamic header to its fields by looking each id
 * up through the finder in the given source. reset nulls the same three fields again.
 */
package ca.evtara.fiberemote.help;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class HelpFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.help.HelpFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.view_pager);
    // Every view is required: a missing one throws IllegalStateException before the later fields
    // are assigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625276' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts assume each id names a view of the field's type, otherwise a ClassCastException is
    // thrown.
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, 2131625318);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625318' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (android.support.design.widget.TabLayout) view;
    view = finder.findById(source, 2131625275);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625275' for field 'dynamicContentHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicContentHeader = (ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader) view;
  }
  public static void reset(ca.evtara.fiberemote.help.HelpFragment target) {
    // After reset the fragment holds no references to these views.
    target.viewPager = null;
    target.tabs = null;
    target.dynamicContentHeader = null;
  }
}
