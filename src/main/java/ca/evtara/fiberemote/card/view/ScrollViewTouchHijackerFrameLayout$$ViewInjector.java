/*
 * Binds ScrollViewTouchHijackerFrameLayout.scrollView to the CardScrollView with id
 * card_scroll_view_scrollview. inject throws IllegalStateException if that view is missing, and
 * reset nulls the field. The layout injects itself in onFinishInflate, so the scroll view must be
 * among its inflated children.
 */
package ca.evtara.fiberemote.card.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class ScrollViewTouchHijackerFrameLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScrollViewTouchHijackerFrameLayout target, Object source) {
    View view;
    view = finder.findById(source, R.id.card_scroll_view_scrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.card_scroll_view_scrollview
          + "' for field 'scrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrollView = (CardScrollView) view;
  }

  public static void reset(ScrollViewTouchHijackerFrameLayout target) {
    target.scrollView = null;
  }
}
