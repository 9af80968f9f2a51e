/*
 * Binds the views of an inflated SettingsRegisteredDeviceFragment layout to its fields and click
 * handlers. inject looks up each view by resource id through the given Finder and throws
 * IllegalStateException when a required view is absent. Otherwise it casts the view to the field's
 * type and assigns it, while two of the views get click listeners that call back into the fragment
 * instead. reset nulls the six view fields.
 */
package ca.evtara.fiberemote.settings;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.android.photos.views.HeaderGridView;

/**
 * A {@code ViewInjector} for the views in {@code SettingsRegisteredDeviceFragment}.
 */
public class SettingsRegisteredDeviceFragment$$ViewInjector {
    /**
     * Injects the views from {@code source} into {@code target}.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment target, Object source) {
        // Reused for every lookup; each block overwrites it before checking for null.
        View localView;

        localView = finder.findById(source, 2131625379);
        // Every lookup here is required, so a layout without this id stops injection at this point
        // and leaves the fields after it unassigned.
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625379' for field 'registeredDevicesContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The field is a plain View, so no cast is needed.
        target.registeredDevicesContainer = localView;

        localView = finder.findById(source, 2131625381);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625381' for field 'registeredDeviceGriView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // A view with this id but of another class makes the cast throw ClassCastException.
        target.registeredDeviceGriView = (HeaderGridView)localView;

        localView = finder.findById(source, 2131625378);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625378' for field 'loadingProgress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadingProgress = localView;

        localView = finder.findById(source, 2131625382);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625382' for field 'actionBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.actionBar = (LinearLayout)localView;

        localView = finder.findById(source, 2131625114);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625114' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyView = (SwipeableEmptyView)localView;

        localView = finder.findById(source, 2131625383);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625383' for field 'errorView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.errorView = (SwipeableEmptyView)localView;

        localView = finder.findById(source, 2131625363);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625363' for method 'onActionDoneClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The listener keeps a reference to target, which is why the parameter is final; the
        // clicked view p0 is ignored because onActionDoneClick takes no arguments.
        localView.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.onActionDoneClick();
                }
            });


        localView = finder.findById(source, 2131625361);
        if (localView == null) {
            throw new IllegalStateException("Required view with id '2131625361' for method 'onActionDeleteClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Same pattern as above: a click on this view calls onActionDeleteClick on the fragment.
        localView.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0
                ) {
                    target.onActionDeleteClick();
                }
            });
    }

    /**
     * Resets the {@code target}'s injected views to {@code null}.
     */
    public static void reset(ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment target) {
        // Only the six fields are cleared; the two click listeners set in inject stay attached to
        // their views.
        target.registeredDevicesContainer = null;
        target.registeredDeviceGriView = null;
        target.loadingProgress = null;
        target.actionBar = null;
        target.emptyView = null;
        target.errorView = null;
    }
}
