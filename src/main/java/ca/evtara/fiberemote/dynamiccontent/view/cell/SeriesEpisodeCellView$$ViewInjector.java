/*
 * Looks up the six views of SeriesEpisodeCellView from source: the title, subtitle and price
 * texts, the state indicator and artwork images, and the FrameLayout that holds the artwork. Each
 * id is looked up through the finder in field order; a missing view throws IllegalStateException,
 * and a found one is cast to the field's type and stored on the target. reset sets all six fields
 * back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class SeriesEpisodeCellView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.cell.SeriesEpisodeCellView target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    // The first missing view throws, so every field after it stays unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427801' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.sub_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427802' for field 'subTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subTitle = (android.widget.TextView) view;
    view = finder.findById(source, R.id.price_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427870' for field 'priceText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.priceText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.vodAssetStateIndicatorImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427805' for field 'vodAssetStateIndicatorImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vodAssetStateIndicatorImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.vodAssetImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427798' for field 'vodAssetImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vodAssetImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.vod_asset_artwork_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427806' for field 'vodAssetArtworkContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view with this id is not a FrameLayout, because
    // the field has that type.
    target.vodAssetArtworkContainer = (android.widget.FrameLayout) view;
  }

  /**
   * After reset every binding is null, and the cell's methods dereference them directly, so they
   * must not run until inject is called again.
   */
  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.cell.SeriesEpisodeCellView target) {
    target.title = null;
    target.subTitle = null;
    target.priceText = null;
    target.vodAssetStateIndicatorImage = null;
    target.vodAssetImage = null;
    target.vodAssetArtworkContainer = null;
  }
}
