/*
 * Binds three TextViews of CinocheCriticView for the reviewer name, source and quote, from the
 * critic_name, critic_source and critics_description ids, in that order.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class CinocheCriticView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.CinocheCriticView target, Object source) {
    View view;
    view = finder.findById(source, R.id.critic_name);
    // Each lookup is checked on its own, so the first missing id aborts the bind with
    // IllegalStateException and leaves the later fields unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427842' for field 'reviewerName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.critic_source);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427843' for field 'reviewerSource' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reviewerSource = (android.widget.TextView) view;
    view = finder.findById(source, R.id.critics_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427844' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (android.widget.TextView) view;
  }

  /**
   * Clears all three bindings, so a setCritic call made after reset dereferences null until the
   * view is bound again.
   */
  public static void reset(ca.evtara.fiberemote.card.view.sections.CinocheCriticView target) {
    target.reviewerName = null;
    target.reviewerSource = null;
    target.description = null;
  }
}
