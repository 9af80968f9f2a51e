/*
 * Binds the label TextView and image ImageView of an access tile, and throws IllegalStateException
 * if either id is missing, so a broken layout fails at construction. reset nulls both fields
 * again. No click handlers are attached here; ZeroPageAccessViews sets the tile's click listener
 * itself.
 */
package ca.evtara.fiberemote.zeropage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ZeroPageAccessView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.zeropage.ZeroPageAccessView target, Object source) {
        View view;
        view = finder.findById(source, ca.evtara.fiberemote.R.id.label);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625664' for field 'label' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.label = (TextView) view;
        view = finder.findById(source, ca.evtara.fiberemote.R.id.image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625663' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.image = (ImageView) view;
    }

    public static void reset(ca.evtara.fiberemote.zeropage.ZeroPageAccessView target) {
        target.label = null;
        target.image = null;
    }
}
