/*
 * Binds the cinoche_stars ImageView into CinocheScoreView.cinocheStarsImage and throws
 * IllegalStateException when the layout has no such id; reset nulls the field.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class CinocheScoreView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.CinocheScoreView target, Object source) {
    View view;
    view = finder.findById(source, R.id.cinoche_stars);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427845' for field 'cinocheStarsImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type at that id fails here with ClassCastException.
    target.cinocheStarsImage = (android.widget.ImageView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.CinocheScoreView target) {
    target.cinocheStarsImage = null;
  }
}
