/*
 * Binds the marker_text TextView into MarkerTextView.markerText, failing with
 * IllegalStateException when the layout lacks that id; reset sets the field to null.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class MarkerTextView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.MarkerTextView target, Object source) {
    View view;
    view = finder.findById(source, R.id.marker_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427848' for field 'markerText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type at that id raises ClassCastException on this cast.
    target.markerText = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.MarkerTextView target) {
    target.markerText = null;
  }
}
