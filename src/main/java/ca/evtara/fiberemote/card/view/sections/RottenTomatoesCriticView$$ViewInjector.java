/*
 * Binds five views of RottenTomatoesCriticView: the rottentomatoes_icon image, the critic name,
 * source and quote TextViews, and the external_action_image. Lookups run in that order, and any
 * missing id throws IllegalStateException and leaves the remaining fields unbound; reset nulls all
 * five.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class RottenTomatoesCriticView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.RottenTomatoesCriticView target, Object source) {
    View view;
    // Uses the same three text ids as CinocheCriticView for the name, source and quote fields.
    view = finder.findById(source, R.id.rottentomatoes_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427849' for field 'criticImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.criticImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.critic_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427850' for field 'reviewerName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.critic_source);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427851' for field 'reviewerSource' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerSource = (android.widget.TextView) view;
    view = finder.findById(source, R.id.critics_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427852' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (android.widget.TextView) view;
    // This is the image whose pressed state RottenTomatoesCriticView copies from its own.
    view = finder.findById(source, R.id.external_action_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427853' for field 'externalActionImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.externalActionImage = (android.widget.ImageView) view;
  }

  /**
   * After reset, setCritic and drawableStateChanged in the view would reach null fields until the
   * view is bound again.
   */
  public static void reset(ca.evtara.fiberemote.card.view.sections.RottenTomatoesCriticView target) {
    target.criticImage = null;
    target.reviewerName = null;
    target.reviewerSource = null;
    target.description = null;
    target.externalActionImage = null;
  }
}
