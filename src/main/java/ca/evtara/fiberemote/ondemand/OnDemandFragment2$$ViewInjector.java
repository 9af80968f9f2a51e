/*
 * Binds and clears the fragment's view fields through ButterKnife's finder. inject first lets the
 * superclass injector bind its own views, then looks up the pager by id and throws
 * IllegalStateException when it is absent. reset keeps the same order, clearing superclass fields
 * and then the pager reference.
 */
package ca.evtara.fiberemote.ondemand;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment$$ViewInjector;

public class OnDemandFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.ondemand.OnDemandFragment2 target, Object source) {
    DynamicContentRootFragment$$ViewInjector.inject(finder, target, source);
    
    View view;
    view = finder.findById(source, 2131625254);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625254' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
  }

  public static void reset(ca.evtara.fiberemote.ondemand.OnDemandFragment2 target) {
    DynamicContentRootFragment$$ViewInjector.reset(target);
    
    target.viewPager = null;
  }
}
