/*
 * Copies views found in source into the view fields of a SettingMobileTvFragment, and clears those
 * fields again. inject looks up each id through the finder in a fixed order. For hand, shade,
 * termsAndConditionsMarkdownWithPackage and addButtonWithPackage a missing view simply leaves the
 * field null. Any other missing id throws IllegalStateException naming the id and the field;
 * fields assigned before that point keep their values. reset nulls the same sixteen fields, so
 * afterwards the fragment refers to none of the views it was given.
 */
package ca.evtara.fiberemote.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.view.TbrPackageUsageWheel;

/**
 * Binds and resets the views of a {@code SettingMobileTvFragment}.
 */
public class SettingMobileTvFragment$$ViewInjector {

  /**
   * source is the object the finder searches, such as an inflated view; each cast below throws
   * ClassCastException if an id resolves to a view of a different class than the field declares.
   */
  public static void inject(ButterKnife.Finder finder, final SettingMobileTvFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.mobile_tv_tablet_controller_viewanimator);
    // Required view: the exception stops inject here, so fields assigned later in this method stay
    // at their previous values.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.mobile_tv_tablet_controller_viewanimator + "' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
    view = finder.findById(source, R.id.on_demand_swipe_hand_3);
    // No null check because the field is optional; a layout without this id leaves hand null, and
    // so do shade and the two "with package" views below.
    target.hand = (ImageView) view;
    view = finder.findById(source, R.id.on_demand_shade);
    target.shade = (ImageView) view;
    view = finder.findById(source, R.id.data_plan_price_per_month);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.data_plan_price_per_month + "' for field 'pricePerMonth' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pricePerMonth = (TextView) view;
    view = finder.findById(source, R.id.data_plan_terms_and_conditions_with_buy_package);
    // This optional view may stay null; the fragment's markdown callback tests it before writing
    // text to it.
    target.termsAndConditionsMarkdownWithPackage = (TextView) view;
    view = finder.findById(source, R.id.data_plan_terms_and_conditions);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.data_plan_terms_and_conditions + "' for field 'termsAndConditionsMarkdown' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.termsAndConditionsMarkdown = (TextView) view;
    view = finder.findById(source, R.id.data_plan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.data_plan + "' for field 'dataPlan' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is declared as plain View, so any view found under this id passes the cast.
    target.dataPlan = (View) view;
    view = finder.findById(source, R.id.tbr_package_usage_wheel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tbr_package_usage_wheel + "' for field 'tbrPackageUsageWheel' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only a TbrPackageUsageWheel passes this cast; the fragment calls wheel-specific setters on
    // it.
    target.tbrPackageUsageWheel = (TbrPackageUsageWheel) view;
    view = finder.findById(source, R.id.wheel_center_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.wheel_center_time + "' for field 'wheelCenterTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wheelCenterTime = (TextView) view;
    view = finder.findById(source, R.id.wheel_bottom_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.wheel_bottom_time + "' for field 'wheelBottomTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wheelBottomTime = (TextView) view;
    view = finder.findById(source, R.id.wheel_bottom_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.wheel_bottom_text + "' for field 'wheelBottomText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wheelBottomText = (TextView) view;
    view = finder.findById(source, R.id.billing_cycle_end_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.billing_cycle_end_date + "' for field 'billingCycleEndDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.billingCycleEndDate = (TextView) view;
    view = finder.findById(source, R.id.last_usage_data_snapshot_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.last_usage_data_snapshot_time + "' for field 'lastUsageDataSnapshotTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lastUsageDataSnapshotTime = (TextView) view;
    view = finder.findById(source, R.id.add_a_mobile_tv_package);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.add_a_mobile_tv_package + "' for field 'addButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addButton = (Button) view;
    view = finder.findById(source, R.id.add_a_mobile_tv_package_with_buy_package);
    // This optional button may stay null; the fragment binds it to the data plan button only when
    // it is present.
    target.addButtonWithPackage = (Button) view;
    view = finder.findById(source, R.id.empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.empty_view + "' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The empty view is required, because the placeholder callback writes to it whenever a
    // placeholder arrives.
    target.emptyView = (SwipeableEmptyView) view;
  }

  /**
   * Clears every field that inject assigns, including the optional ones, so one call after the
   * view is gone drops all references to it.
   */
  public static void reset(SettingMobileTvFragment target) {
    target.viewAnimator = null;
    target.hand = null;
    target.shade = null;
    target.pricePerMonth = null;
    target.termsAndConditionsMarkdownWithPackage = null;
    target.termsAndConditionsMarkdown = null;
    target.dataPlan = null;
    target.tbrPackageUsageWheel = null;
    target.wheelCenterTime = null;
    target.wheelBottomTime = null;
    target.wheelBottomText = null;
    target.billingCycleEndDate = null;
    target.lastUsageDataSnapshotTime = null;
    target.addButton = null;
    target.addButtonWithPackage = null;
    target.emptyView = null;
  }
}
