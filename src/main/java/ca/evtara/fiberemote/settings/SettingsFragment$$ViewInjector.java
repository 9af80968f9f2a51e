/*
 * Binds the settings screen's pager, tab strip and header views onto a SettingsFragment and clears
 * them again. inject looks up each view by id through the Finder against the given source. It
 * throws an IllegalStateException naming the field when an id is absent, and otherwise casts the
 * view to the field's type. reset nulls the same three fields, so the fragment keeps no views
 * after they are gone.
 */
package ca.evtara.fiberemote.settings;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;

public class SettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.SettingsFragment target, Object source) {
    View view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.view_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.view_pager + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.tabs + "' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (TabLayout) view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.dynamic_content_toolbar_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.dynamic_content_toolbar_header + "' for field 'dynamicContentHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicContentHeader = (DynamicContentFragmentHeader) view;
  }

  /**
   * Clears exactly the three fields that inject sets, so any field added to inject needs a
   * matching line here.
   */
  public static void reset(ca.evtara.fiberemote.settings.SettingsFragment target) {
    target.viewPager = null;
    target.tabs = null;
    target.dynamicContentHeader = null;
  }
}
