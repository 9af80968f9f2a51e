/*
 * Butter Knife view binder for SeriesPageFragment. inject looks up each of eight views by resource
 * id in the source through the Finder, casts it to its field's type and stores it in the
 * fragment's package-private field. The lookups run one after another, so a missing view throws
 * partway through and leaves the fields found before it set. reset nulls the same eight fields and
 * touches nothing else, such as the injected controller factory.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.view.PagePlaceHolderView;

public class SeriesPageFragment$$ViewInjector
{
    /**
     * The source is whatever the finder searches, such as an inflated root view, so every id must
     * be present in that view hierarchy.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.SeriesPageFragment target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.header);
        if (view == null) {
            // None of these fields is marked optional, so each missing id fails at once with the
            // field name and numeric id in the message rather than leaving a null field.
            throw new IllegalStateException("Required view with id '" + "2131625261" + "' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the layout uses this view class for the header id; any other view type
        // throws ClassCastException here.
        target.header = (DynamicContentFragmentHeader) view;
        view = finder.findById(source, R.id.page_placeholder);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625114" + "' for field 'pagePlaceHolderView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.pagePlaceHolderView = (PagePlaceHolderView) view;
        view = finder.findById(source, R.id.series_info_view);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625559" + "' for field 'contentItem' was not found. If this view is optional add '@Optional' annotation.");
        }
        // contentItem is kept as a plain View because the fragment wraps it in a view holder
        // itself.
        target.contentItem = (View) view;
        view = finder.findById(source, R.id.genre);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625322" + "' for field 'genre' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.genre = (TextView) view;
        view = finder.findById(source, R.id.description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625323" + "' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.description = (TextView) view;
        view = finder.findById(source, R.id.view_animator);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625253" + "' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The fragment switches this animator's displayed child once all panels are loaded.
        target.viewAnimator = (ViewAnimator) view;
        view = finder.findById(source, R.id.tabs);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625318" + "' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabLayout = (TabLayout) view;
        view = finder.findById(source, R.id.view_pager);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625254" + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The fragment sets an adapter on this pager in onViewCreated, so it must be bound before
        // then.
        target.viewPager = (ViewPager) view;
    }

    /**
     * Clears every field that inject sets, so views are not held after the fragment's view is
     * gone.
     */
    public static void reset(ca.evtara.fiberemote.dynamic.page.SeriesPageFragment target)
    {
        target.header = null;
        target.pagePlaceHolderView = null;
        target.contentItem = null;
        target.genre = null;
        target.description = null;
        target.viewAnimator = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
