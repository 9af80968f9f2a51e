package ca.evtara.fiberemote.remote.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SimpleRemoteBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.remote.fragments.SimpleRemoteBaseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'description' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.remote.fragments.SimpleRemoteBaseFragment target) {
    target.description = null;
  }
}
