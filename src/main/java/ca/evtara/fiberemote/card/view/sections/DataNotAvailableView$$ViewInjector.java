/*
 * Binds the data_not_available_text TextView into DataNotAvailableView.dataNotAvailableText,
 * throwing IllegalStateException if the source lacks that id; reset clears the field to null.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class DataNotAvailableView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.DataNotAvailableView target, Object source) {
    View view;
    view = finder.findById(source, R.id.data_not_available_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427846' for field 'dataNotAvailableText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if that id holds a view that is not a TextView.
    target.dataNotAvailableText = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.DataNotAvailableView target) {
    target.dataNotAvailableText = null;
  }
}
