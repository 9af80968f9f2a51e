/*
 * Binds the four child views of a FavoriteChannelView to its fields, looking each id up through
 * the finder in the given source, and reset clears the same fields again. Each lookup is required,
 * so inject is only valid once the row's children exist. After reset the row no longer holds
 * references to them.
 */
package ca.evtara.fiberemote.favorite.view;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class FavoriteChannelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.favorite.view.FavoriteChannelView target, Object source) {
    View view;
    view = finder.findById(source, R.id.channel_number);
    // A missing view stops injection with an IllegalStateException; fields assigned by earlier
    // lookups keep their values and later ones stay as they were.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625235' for field 'channelNumberView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view found at that id is a TextView; any other widget type fails here
    // with ClassCastException.
    target.channelNumberView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625233);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625233' for field 'channelLogoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelLogoView = (android.widget.ImageView) view;
    view = finder.findById(source, 2131625234);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625234' for field 'channelCallsignView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelCallsignView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625236);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625236' for field 'favoriteChannelView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.favoriteChannelView = (android.widget.ImageView) view;
  }
  public static void reset(ca.evtara.fiberemote.favorite.view.FavoriteChannelView target) {
    // Nulls all four fields that inject sets, and does not depend on inject having completed.
    target.channelNumberView = null;
    target.channelLogoView = null;
    target.channelCallsignView = null;
    target.favoriteChannelView = null;
  }
}
