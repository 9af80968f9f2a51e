/*
 * ButterKnife view binding for PairingFragment: inject finds the pager by its numeric id in source
 * and throws IllegalStateException if it is absent; reset sets the field back to null.
 */
package ca.evtara.fiberemote.pairing;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class PairingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PairingFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625193);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625193' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
  }

  public static void reset(PairingFragment target) {
    target.viewPager = null;
  }
}
