/*
 * Binds the descriptive_fields container into AssetDescriptiveFieldsView.descriptiveFields,
 * failing with IllegalStateException if the layout lacks it; reset sets the field back to null.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class AssetDescriptiveFieldsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.AssetDescriptiveFieldsView target, Object source) {
    View view;
    view = finder.findById(source, R.id.descriptive_fields);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427841' for field 'descriptiveFields' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast expects the found view to be a ViewGroup; any other type raises ClassCastException
    // here.
    target.descriptiveFields = (android.view.ViewGroup) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.AssetDescriptiveFieldsView target) {
    target.descriptiveFields = null;
  }
}
