/*
 * Binds the fragment's layout views to its fields and click handlers, and clears those fields
 * again. inject looks up each id through the given finder and source. It stores each view in its
 * field, casting where the field is an ImageView or TextView, and attaches click listeners that
 * call the fragment's four button methods. Every lookup is required: a missing id throws
 * IllegalStateException naming the id and the field or method it was needed for. reset sets the
 * nine view fields to null.
 */
package ca.evtara.fiberemote.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class BaseAuthenticationMenuFragment$$ViewInjector {
  /**
   * target is final so the anonymous click listeners can capture it. Each listener ignores the
   * clicked view and calls one method on the fragment.
   */
  public static void inject(ButterKnife.Finder finder, final BaseAuthenticationMenuFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_automatic_item);
    // Checked before the assignment, so a layout without this id fails here with a clear message
    // instead of a NullPointerException when setOnClickListener runs.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_automatic_item + "' for field 'automaticMenuItem' and method 'onAutomaticButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.automaticMenuItem = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onAutomaticButtonClick();
        }
      });
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_automatic_item_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_automatic_item_icon + "' for field 'automaticMenuItemIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This cast throws ClassCastException if the view with this id is not an ImageView. The
    // TextView casts below behave the same way.
    target.automaticMenuItemIcon = (ImageView) view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_automatic_item_title_text_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_automatic_item_title_text_view + "' for field 'automaticMenuItemTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.automaticMenuItemTitleTextView = (TextView) view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_automatic_item_subtitle_text_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_automatic_item_subtitle_text_view + "' for field 'automaticMenuItemSubTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.automaticMenuItemSubTitleTextView = (TextView) view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_automatic_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_automatic_progress + "' for field 'automaticallyMenuItemProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The progress indicator is held as a plain View, so no cast is needed.
    target.automaticallyMenuItemProgress = view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_manual_item);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_manual_item + "' for field 'manualMenuItem' and method 'onManualButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualMenuItem = view;
    // Clicking the manual item calls onManualButtonClick, which the fragment forwards to its
    // abstract handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onManualButtonClick();
        }
      });
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_manual_item_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_manual_item_icon + "' for field 'manualMenuItemIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualMenuItemIcon = (ImageView) view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_manual_item_title_text_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_manual_item_title_text_view + "' for field 'manualMenuItemTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualMenuItemTitleTextView = (TextView) view;
    view = finder.findById(source, R.id.fragment_authentication_menu_select_device_manual_item_subtitle_text_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_menu_select_device_manual_item_subtitle_text_view + "' for field 'manualMenuItemSubTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualMenuItemSubTitleTextView = (TextView) view;
    // The two buttons from here on have no field; only their click listeners are set, so reset has
    // nothing to clear for them.
    view = finder.findById(source, R.id.fragment_authentication_my_bell_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_my_bell_button + "' for method 'onMyBellButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onMyBellButtonClick();
        }
      });
    view = finder.findById(source, R.id.fragment_authentication_guest_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fragment_authentication_guest_button + "' for method 'onGuestButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onGuestButtonClick();
        }
      });
  }

  /**
   * Clears the same nine fields that inject assigns. The click listeners stay attached to the
   * views themselves.
   */
  public static void reset(BaseAuthenticationMenuFragment target) {
    target.automaticMenuItem = null;
    target.automaticMenuItemIcon = null;
    target.automaticMenuItemTitleTextView = null;
    target.automaticMenuItemSubTitleTextView = null;
    target.automaticallyMenuItemProgress = null;
    target.manualMenuItem = null;
    target.manualMenuItemIcon = null;
    target.manualMenuItemTitleTextView = null;
    target.manualMenuItemSubTitleTextView = null;
  }
}
