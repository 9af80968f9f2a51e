/*
 * Binds the views of an inflated panels page layout to the fields of a PanelsPageFragment. inject
 * looks up eight resource ids through the ButterKnife finder on the given source, casts each view
 * found to its field's type, and throws IllegalStateException at the first id that is missing.
 * reset nulls the same eight fields, so the fragment stops holding on to that view hierarchy.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.view.FibeSwipeRefreshLayout;
import ca.evtara.fiberemote.view.PagePlaceHolderView;

public class PanelsPageFragment$$ViewInjector
{
    /**
     * Views are assigned one after another, so if a later lookup fails, the fields already set
     * before it stay set on the target.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.PanelsPageFragment target,
            Object source)
    {
        View view;
        view = finder.findById(source, R.id.dynamic_content_header);
        // Every field in this class is required, so a layout without this id stops the binding
        // here instead of leaving header null.
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.dynamic_content_header + "' for field 'header' was not found. "
                            + "If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the layout puts a different view type under this
        // id; the same holds for each cast below.
        target.header = (DynamicContentFragmentHeader) view;

        view = finder.findById(source, R.id.toggle_content_switch);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.toggle_content_switch + "' for field 'togglePageContentSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        // This field is typed as plain View, so no cast is needed; the fragment only changes its
        // visibility.
        target.togglePageContentSwitch = view;

        view = finder.findById(source, R.id.toggle_content_left);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.toggle_content_left + "' for field 'toggleButtonLeft' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.toggleButtonLeft = (TextView) view;

        view = finder.findById(source, R.id.toggle_content_right);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.toggle_content_right + "' for field 'toggleButtonRight' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.toggleButtonRight = (TextView) view;

        view = finder.findById(source, R.id.vpanimator);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.vpanimator + "' for field 'viewAnimator' was not found. "
                            + "If this view is optional add '@Optional' annotation.");
        }
        target.viewAnimator = (ViewAnimator) view;

        view = finder.findById(source, R.id.recycler_view);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.recycler_view + "' for field 'recyclerView' was not found. "
                            + "If this view is optional add '@Optional' annotation.");
        }
        target.recyclerView = (RecyclerView) view;

        // The message names the field as pagePlaceHolderView, which helps find the matching id in
        // the layout when this check fails.
        view = finder.findById(source, R.id.placeholderView);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.placeholderView
                            + "' for field 'pagePlaceHolderView' was not found. "
                            + "If this view is optional add '@Optional' annotation.");
        }
        target.pagePlaceHolderView = (PagePlaceHolderView) view;

        view = finder.findById(source, R.id.refresh_layout);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '" + R.id.refresh_layout + "' for field 'refreshLayout' was not found. "
                            + "If this view is optional add '@Optional' annotation.");
        }
        target.refreshLayout = (FibeSwipeRefreshLayout) view;
    }

    /**
     * After this runs, every bound field is null, so any fragment code that touches them throws
     * NullPointerException until inject runs again on a new view.
     */
    public static void reset(ca.evtara.fiberemote.dynamic.page.PanelsPageFragment target)
    {
        target.header = null;
        target.togglePageContentSwitch = null;
        target.toggleButtonLeft = null;
        target.toggleButtonRight = null;
        target.viewAnimator = null;
        target.recyclerView = null;
        target.pagePlaceHolderView = null;
        target.refreshLayout = null;
    }
}
