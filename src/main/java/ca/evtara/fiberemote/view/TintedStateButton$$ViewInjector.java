/*
 * Binds TintedStateButton's three children to its fields. inject looks up each id through the
 * Finder in turn and casts it to ImageView or TextView. If a view is missing it throws
 * IllegalStateException naming the id and field, leaving later fields unset. reset nulls the same
 * three fields.
 */
package ca.evtara.fiberemote.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class TintedStateButton$$ViewInjector {
    /**
     * Reached from the button's constructor right after its layout is inflated, so all three ids
     * must be in that layout.
     */
    public static void inject(ButterKnife.Finder finder, ca.evtara.fiberemote.view.TintedStateButton target, Object source) {
        View view;
        view = finder.findById(source, R.id.assets);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.assets + "' for field 'assets' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.assets = (ImageView) view;
        view = finder.findById(source, R.id.buttonText);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.buttonText + "' for field 'buttonText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buttonText = (TextView) view;
        view = finder.findById(source, R.id.subButtonText);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.subButtonText + "' for field 'subButtonText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.subButtonText = (TextView) view;
    }

    public static void reset(ca.evtara.fiberemote.view.TintedStateButton target) {
        target.assets = null;
        target.buttonText = null;
        target.subButtonText = null;
    }
}
