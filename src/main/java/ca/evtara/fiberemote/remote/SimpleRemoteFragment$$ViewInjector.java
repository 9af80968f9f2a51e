/*
 * Binds SimpleRemoteFragment's views. inject looks up three views in the given source, stores two
 * of them in the sectionPager and tabs fields, and routes clicks on the third to onCloseClick.
 * reset clears the two fields.
 */
package ca.evtara.fiberemote.remote;

import android.view.View;

import butterknife.ButterKnife;

public class SimpleRemoteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.remote.SimpleRemoteFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625317);
    // Each lookup is required: a missing view stops binding with an IllegalStateException and
    // leaves the later fields unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625317' for field 'sectionPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sectionPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, 2131625318);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625318' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (android.support.design.widget.TabLayout) view;
    view = finder.findById(source, 2131625319);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625319' for method 'onCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures target, so clicks keep reaching that fragment instance; reset clears
    // only the fields and leaves this listener attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.remote.SimpleRemoteFragment target) {
    target.sectionPager = null;
    target.tabs = null;
  }
}
