/*
 * Binds the asset_description view found in the source into AssetDescriptionView.descriptionText,
 * throwing IllegalStateException when the id is absent; reset clears the field again.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class AssetDescriptionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.AssetDescriptionView target, Object source) {
    View view;
    view = finder.findById(source, R.id.asset_description);
    // A missing view fails here at bind time instead of as a later null dereference in
    // doConfigure.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427840' for field 'descriptionText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descriptionText = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.AssetDescriptionView target) {
    target.descriptionText = null;
  }
}
