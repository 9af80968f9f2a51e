/*
 * Finds the star image view for CinocheScoreSubSectionViewHolder, casts it to ImageView and stores
 * it in stars. It throws IllegalStateException naming the field when the layout lacks the view,
 * and reset clears the reference.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class CinocheScoreSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CinocheScoreSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625446);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625446' for field 'stars' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stars = (ImageView) view;
  }

  public static void reset(CinocheScoreSubSectionViewHolder target) {
    target.stars = null;
  }
}
