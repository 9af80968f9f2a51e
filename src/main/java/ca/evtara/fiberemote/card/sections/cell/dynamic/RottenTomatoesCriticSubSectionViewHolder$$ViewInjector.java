/*
 * Binds the image, reviewerName, reviewerSource and description fields of the critic subsection
 * view holder to views under a source, and nulls them again in reset. Each lookup goes through the
 * Finder. A missing view throws IllegalStateException and stops injection, leaving the later
 * fields unset.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RottenTomatoesCriticSubSectionViewHolder$$ViewInjector {
  /**
   * The image lookup uses the R.id.image constant from the imported android.support.design.R,
   * while the others pass literal ids. Each view found is cast to its field type without any
   * check.
   */
  public static void inject(ButterKnife.Finder finder, final RottenTomatoesCriticSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625062' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (ImageView) view;
    view = finder.findById(source, 2131625444);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625444' for field 'reviewerName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerName = (TextView) view;
    view = finder.findById(source, 2131625445);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625445' for field 'reviewerSource' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerSource = (TextView) view;
    view = finder.findById(source, 2131625323);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625323' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (TextView) view;
  }

  /**
   * Clears all four fields in the order that inject set them.
   */
  public static void reset(RottenTomatoesCriticSubSectionViewHolder target) {
    target.image = null;
    target.reviewerName = null;
    target.reviewerSource = null;
    target.description = null;
  }
}
