/*
 * Binds the description text view of AssetDescriptionSubSectionViewHolder from an inflated item
 * view, and clears it again. inject looks the view up through the supplied finder and fails at
 * once when the view is missing.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AssetDescriptionSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AssetDescriptionSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625442);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625442' for field 'assetDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.assetDescription = (TextView) view;
  }

  /**
   * Drops the view reference so the holder no longer points into the layout.
   */
  public static void reset(AssetDescriptionSubSectionViewHolder target) {
    target.assetDescription = null;
  }
}
