/*
 * Binds the dataNotAvailable text view of DataNotAvailableTextSubSectionViewHolder and throws
 * IllegalStateException when the inflated layout lacks the required id; reset releases the
 * reference by setting the field to null.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DataNotAvailableTextSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DataNotAvailableTextSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625447);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625447' for field 'dataNotAvailable' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dataNotAvailable = (TextView) view;
  }

  public static void reset(DataNotAvailableTextSubSectionViewHolder target) {
    target.dataNotAvailable = null;
  }
}
