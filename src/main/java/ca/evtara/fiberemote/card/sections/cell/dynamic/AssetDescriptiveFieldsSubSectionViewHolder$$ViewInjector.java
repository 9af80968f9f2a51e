/*
 * Resolves the container that AssetDescriptiveFieldsSubSectionViewHolder fills with text views,
 * casting the found view to ViewGroup; reset nulls the field. A missing view raises
 * IllegalStateException at inject time rather than a NullPointerException later in doBind.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class AssetDescriptiveFieldsSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AssetDescriptiveFieldsSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625443);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625443' for field 'descriptiveFieldsContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descriptiveFieldsContainer = (ViewGroup) view;
  }

  public static void reset(AssetDescriptiveFieldsSubSectionViewHolder target) {
    target.descriptiveFieldsContainer = null;
  }
}
