/*
 * Wires the single marker TextView of a MarkerTextSubSectionViewHolder. inject looks the view up
 * by id through the Finder and throws IllegalStateException if it is missing; reset sets the field
 * to null.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MarkerTextSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.dynamic.MarkerTextSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625455);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625455' for field 'marker' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.marker = (TextView) view;
  }

  public static void reset(MarkerTextSubSectionViewHolder target) {
    target.marker = null;
  }
}
