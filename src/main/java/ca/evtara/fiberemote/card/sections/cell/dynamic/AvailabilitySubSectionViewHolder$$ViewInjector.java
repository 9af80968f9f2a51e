/*
 * Wires the two views of AvailabilitySubSectionViewHolder, the message text and the status icon,
 * from an inflated item view. The lookups are checked in turn, so a missing text view throws
 * before the image is looked up, and the image field keeps its old value. reset nulls both fields.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AvailabilitySubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AvailabilitySubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625441);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625441' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (TextView) view;
    view = finder.findById(source, 2131625440);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625440' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (ImageView) view;
  }

  /**
   * Leaves the holder with no view references after release.
   */
  public static void reset(AvailabilitySubSectionViewHolder target) {
    target.text = null;
    target.image = null;
  }
}
