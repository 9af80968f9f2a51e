/*
 * Binds the views of a SearchFragment2 after its parent class's bindings. inject looks up the
 * search box and the close button and throws IllegalStateException if either is absent. It then
 * stores the box in the fragment's field and makes a click on the button call onSearchCloseClick.
 * reset undoes the parent's bindings and clears the box field.
 */
package ca.evtara.fiberemote.search.fragment;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment$$ViewInjector;
import ca.evtara.fiberemote.view.SimpleSearchBoxView;

public class SearchFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchFragment2 target, Object source) {
    // The parent bindings run first, so inherited view fields are set before this class's own
    // ones.
    DynamicContentRootFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131625320);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625320' for field 'searchBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchBox = (SimpleSearchBoxView) view;
    view = finder.findById(source, R.id.search_close_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625100' for method 'onSearchCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSearchCloseClick();
        }
      });
  }

  /**
   * Only searchBox is cleared here, because the close button has no field.
   */
  public static void reset(SearchFragment2 target) {
    DynamicContentRootFragment$$ViewInjector.reset(target);
    target.searchBox = null;
  }
}
