/*
 * Looks up the fragment's required views by resource id and stores each one, cast to its field's
 * type, in the fragment's package-visible fields; reset clears the same six fields. inject walks
 * the ids in a fixed order and stops at the first missing one by throwing IllegalStateException
 * with a message naming the field, so any fields after it stay unset. The Finder decides where the
 * views are searched, so the same lookup works for any source it supports. A view of the wrong
 * class makes the cast fail with ClassCastException.
 */
package ca.evtara.fiberemote.epg;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.epg.view.EpgGuideHeader;
import ca.evtara.fiberemote.epg.view.EpgView;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

/**
 * A class that binds the views of
 * {@link ca.evtara.fiberemote.epg.EpgFragment}.
 */
public class EpgFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.epg.EpgFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.epg_view);
        // A null result means the searched hierarchy lacks this id, and none of the six views may
        // be absent.
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.epg_view + "' for field 'epgView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.epgView = (EpgView) view;
        view = finder.findById(source, R.id.guide_header);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.guide_header + "' for field 'guideHeader' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.guideHeader = (EpgGuideHeader) view;
        view = finder.findById(source, R.id.view_epg_shadow_timebar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.view_epg_shadow_timebar + "' for field 'shadowTimebar' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Stored without a cast because both shadow fields are plain View.
        target.shadowTimebar = view;
        view = finder.findById(source, R.id.view_epg_shadow_channel_bar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.view_epg_shadow_channel_bar + "' for field 'shadowChannelBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.shadowChannelBar = view;
        view = finder.findById(source, R.id.epg_loading_indicator);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.epg_loading_indicator + "' for field 'loadingIndicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadingIndicator = (ProgressBar) view;
        view = finder.findById(source, R.id.empty_view);
        if (view == null) {
            throw new IllegalStateException("Required view with id '"
                    + R.id.empty_view + "' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyView = (SwipeableEmptyView) view;
    }

    /**
     * Drops the fragment's references to the inflated views so they are not held once the
     * hierarchy is released; the fields stay null until the next inject.
     */
    public static void reset(ca.evtara.fiberemote.epg.EpgFragment target) {
        target.epgView = null;
        target.guideHeader = null;
        target.shadowTimebar = null;
        target.shadowChannelBar = null;
        target.loadingIndicator = null;
        target.emptyView = null;
    }
}
