/*
 * Finds the title, text1 and text2 views of a showtime cell inside a source by id and stores them
 * in the holder; reset sets all three back to null so the holder drops its view references.
 */
package ca.evtara.fiberemote.card.sections.cell;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

public class ShowtimeCellViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.ShowtimeCellViewHolder target, Object source) {
    View view;
    // Views are looked up in field order; the first missing one throws IllegalStateException and
    // the later fields stay unassigned.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625066' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type makes this cast throw ClassCastException.
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, 2131625438);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625438' for field 'text1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text1 = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625439' for field 'text2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text2 = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.sections.cell.ShowtimeCellViewHolder target) {
    target.title = null;
    target.text1 = null;
    target.text2 = null;
  }
}
