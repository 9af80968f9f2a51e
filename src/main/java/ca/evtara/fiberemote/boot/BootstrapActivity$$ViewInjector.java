/*
 * Assigns four views found in a source to BootstrapActivity fields: progress bar, info text, empty
 * view and view pager; reset nulls the same four.
 */
package ca.evtara.fiberemote.boot;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.SwipeableEmptyView;

public class BootstrapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.boot.BootstrapActivity target, Object source) {
    View view;
    // Unlike the dialog's binder, these lookups are not null-checked: a view that is not found
    // leaves its field null.
    view = finder.findById(source, 2131625112);
    target.loadingProgressBar = (ProgressBar) view;
    view = finder.findById(source, 2131625113);
    target.infoTextView = (TextView) view;
    view = finder.findById(source, 2131625114);
    target.emptyView = (SwipeableEmptyView) view;
    view = finder.findById(source, 2131625115);
    target.viewPager = (ViewPager) view;
  }

  public static void reset(ca.evtara.fiberemote.boot.BootstrapActivity target) {
    target.loadingProgressBar = null;
    target.infoTextView = null;
    target.emptyView = null;
    target.viewPager = null;

  }
}
