/*
 * Looks up the four views that LiveChannelCellView uses from source through the finder.
 * channelLogo and backgroundImage are required and throw IllegalStateException when absent.
 * channelTitle and channelSubtitle are not checked and may be stored as null. reset nulls all
 * four.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class LiveChannelCellView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.cell.LiveChannelCellView target, Object source) {
    View view;
    view = finder.findById(source, R.id.channel_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427867' for field 'channelLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelLogo = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.background_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427866' for field 'backgroundImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backgroundImage = (android.widget.ImageView) view;
    // There is no null check here, so a layout without the title or subtitle leaves that field
    // null instead of failing.
    view = finder.findById(source, R.id.channel_title);
    target.channelTitle = (android.widget.TextView) view;
    view = finder.findById(source, R.id.channel_subtitle);
    target.channelSubtitle = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.cell.LiveChannelCellView target) {
    target.channelLogo = null;
    target.backgroundImage = null;
    target.channelTitle = null;
    target.channelSubtitle = null;
  }
}
