/*
 * Fills and clears the view fields of a HeaderItemViewHolder: inject looks each view up by id in
 * the source and assigns it, and reset sets all five back to null. It runs from the
 * ButterKnife.inject call in the base holder's constructor.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.design.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HeaderItemViewHolder$$ViewInjector {
    /**
     * Lookups run in field order and each missing view throws IllegalStateException at once, so
     * fields before the failing one stay assigned; a view of the wrong class fails its cast with
     * ClassCastException instead.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.HeaderItemViewHolder target, Object source) {
        View view;
        view = finder.findById(source, 2131625574);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625574' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.root = (View) view;
        view = finder.findById(source, 2131625575);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625575' for field 'artworkContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.artworkContainer = (FrameLayout) view;
        view = finder.findById(source, R.id.icon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625065' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.icon = (ImageView) view;
        view = finder.findById(source, R.id.title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625066' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;
        view = finder.findById(source, 2131625245);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625245' for field 'subtitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.subtitle = (TextView) view;
    }

    /**
     * Leaves the views themselves alone and only drops the holder's references to them.
     */
    public static void reset(ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.HeaderItemViewHolder target) {
        target.root = null;
        target.artworkContainer = null;
        target.icon = null;
        target.title = null;
        target.subtitle = null;
    }
}
