/*
 * Looks up the reviewer name, reviewer source and description views of
 * CinocheCriticSubSectionViewHolder in that order and casts each one to TextView. The first view
 * that is not found raises IllegalStateException naming its field, and no later field is assigned.
 * reset sets all three fields back to null.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CinocheCriticSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CinocheCriticSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625444);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625444' for field 'reviewerName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerName = (TextView) view;
    // If this lookup throws, reviewerName stays assigned while the other two fields keep their
    // previous values.
    view = finder.findById(source, 2131625445);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625445' for field 'reviewerSource' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerSource = (TextView) view;
    view = finder.findById(source, 2131625323);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625323' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (TextView) view;
  }

  public static void reset(CinocheCriticSubSectionViewHolder target) {
    target.reviewerName = null;
    target.reviewerSource = null;
    target.description = null;
  }
}
