/*
 * Binds the receivers, search and menu views of a BaseHeaderLayout to its fields and routes their
 * clicks to its click methods. inject handles one view after another: it looks the view up in the
 * source through the finder, throws if it is absent, casts and stores it, then attaches a click
 * listener. reset clears the four bound fields.
 */
package ca.evtara.fiberemote.internal.view;

import android.view.View;

import butterknife.ButterKnife;

public class BaseHeaderLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.internal.view.BaseHeaderLayout target, Object source) {
    View view;
    // The numeric id is the resource id resolved at build time; the error message names the field
    // and method it serves.
    view = finder.findById(source, 2131625547);
    
    if (view == null) {
      // A missing view stops injection at once, so fields bound earlier in this method stay set
      // while later ones stay null.
      throw new IllegalStateException("Required view with id '2131625547' for field 'receiversButton' and method 'onReceiversClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view with this id is not a TintedStateButton.
    target.receiversButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onReceiversClick();
        }
      });
    
    view = finder.findById(source, 2131625548);
    
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625548' for field 'searchButton' and method 'onSearchClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onSearchClick();
        }
      });
    
    view = finder.findById(source, 2131625542);
    
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625542' for field 'menuButton', field 'menu', and method 'onMenuClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.menuButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    // Both fields get the same object, so the menu and menuButton fields refer to one view.
    target.menu = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0) {
          target.onMenuClick();
        }
      });
    
  }
  
  /**
   * Only the fields are cleared here; the click listeners stay attached to the views, which still
   * hold the target.
   */
  public static void reset(ca.evtara.fiberemote.internal.view.BaseHeaderLayout target) {
    target.receiversButton = null;
    target.searchButton = null;
    target.menuButton = null;
    target.menu = null;
  }
}
