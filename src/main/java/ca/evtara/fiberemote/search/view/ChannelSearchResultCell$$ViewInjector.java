/*
 * Looks up the channel cell's child views in source and assigns them to the cell's fields. inject
 * throws IllegalStateException when the logo, name or number view is absent. The coloured
 * background and logo container are assigned even when not found, leaving those fields null. reset
 * clears every field that inject sets.
 */
package ca.evtara.fiberemote.search.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.R;

public class ChannelSearchResultCell$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChannelSearchResultCell target, Object source) {
    View view;
    // Each lookup is cast to the field's type, so a view of another class under the same id fails
    // with ClassCastException.
    view = finder.findById(source, R.id.search_cell_channel_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427833' for field 'channelLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelLogo = (ArtworkView) view;
    view = finder.findById(source, R.id.search_cell_channel_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427834' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
    view = finder.findById(source, R.id.search_cell_channel_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427835' for field 'number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.number = (TextView) view;
    view = finder.findById(source, R.id.search_cell_colored_background);
    // No null check here: this view and logoContainer are optional and may be left null.
    target.coloredBackground = view;
    view = finder.findById(source, R.id.search_cell_logo_container);
    target.logoContainer = view;
  }

  public static void reset(ChannelSearchResultCell target) {
    target.channelLogo = null;
    target.name = null;
    target.number = null;
    target.coloredBackground = null;
    target.logoContainer = null;
  }
}
