/*
 * Binds ChannelCardFragment's header views from a layout source. inject first runs the base
 * fragment's binding, then looks up six views by id, casts each to its field type and assigns it;
 * reset clears the same fields after clearing the base ones. Each lookup is required, so a layout
 * lacking any of these ids makes inject throw IllegalStateException, leaving the fields bound
 * before it already assigned.
 */
package ca.evtara.fiberemote.card.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector;
import ca.evtara.fiberemote.R;

public class ChannelCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChannelCardFragment target, Object source) {
    // Parent views are bound first so the base fragment's fields are ready before the subclass
    // fields.
    BaseCardFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // One local is reused for every lookup; a view of the wrong type passes the null check and
    // then fails the cast with ClassCastException.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427436' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView)view;
    view = finder.findById(source, R.id.subTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427437' for field 'subTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subTitle = (TextView)view;
    view = finder.findById(source, R.id.squashedTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427439' for field 'squashedTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squashedTitle = (TextView)view;
    view = finder.findById(source, R.id.squashedSubTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427440' for field 'squashedSubTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squashedSubTitle = (TextView)view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427543' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.background = (ImageView)view;
    view = finder.findById(source, R.id.headerContainer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427548' for field 'headerContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerContainer = (ViewGroup)view;
  }

  public static void reset(ChannelCardFragment target) {
    // Mirrors inject in the same order, so after reset the fragment holds no references to the old
    // views.
    BaseCardFragment$$ViewInjector.reset(target);
    target.title = null;
    target.subTitle = null;
    target.squashedTitle = null;
    target.squashedSubTitle = null;
    target.background = null;
    target.headerContainer = null;
  }
}
