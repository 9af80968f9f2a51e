package ca.evtara.fiberemote.card.sections.cell;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

/**
 * Looks up each annotated view of AssetCellViewHolder by id and assigns it to its field. All views
 * are required. RecordingCellViewHolder, which has no injector of its own, is injected by this one.
 */
public class AssetCellViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.AssetCellViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.artwork);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'artwork' for field 'artwork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artwork = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.marker);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'marker' for field 'marker' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.marker = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.channel_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'channel_logo' for field 'channelLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelLogo = (ca.evtara.fiberemote.artwork.view.ArtworkView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'title' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text1);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'text1' for field 'text1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text1 = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text2);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'text2' for field 'text2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text2 = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.sections.cell.AssetCellViewHolder target) {
    target.artwork = null;
    target.marker = null;
    target.channelLogo = null;
    target.title = null;
    target.text1 = null;
    target.text2 = null;
  }
}
