/*
 * Binds the six child views of a RottenTomatoesScoresView to its fields and clears them again.
 * inject looks each view up by resource id through the finder in the given source, checks that it
 * was found and casts it to the field's type. reset sets the same six fields to null. The lookups
 * run in a fixed order and stop at the first missing view with an IllegalStateException, so fields
 * bound before that point stay assigned and later ones stay untouched. reset must name every field
 * that inject sets.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

// Generated code from Butter Knife. Do not modify!
public class RottenTomatoesScoresView$$ViewInjector {
  /**
   * One finder and one source serve all six lookups. A view found under an id but of another type
   * fails at its cast with a ClassCastException, not with the state exception.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.RottenTomatoesScoresView target, Object source) {
    View view;
    view = finder.findById(source, R.id.sub_section_rotten_tomatoes_audience_image);
    // A null result means the layout lacks this id, and the message names the field so the failure
    // can be traced to its annotation.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427857' for field 'audienceImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.audienceImage = (ImageView) view;
    view = finder.findById(source, R.id.sub_section_rotten_tomatoes_critic_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427854' for field 'criticImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.criticImage = (ImageView) view;
    view = finder.findById(source, R.id.sub_section_rotten_tomatoes_critic_percent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427855' for field 'criticPercentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.criticPercentText = (TextView) view;
    view = finder.findById(source, R.id.sub_section_rotten_tomatoes_audience_percent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427858' for field 'audiencePercentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.audiencePercentText = (TextView) view;
    view = finder.findById(source, R.id.sub_section_rotten_tomatoes_audience_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427856' for field 'audienceContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // audienceContainer is kept as a plain View, so no cast is needed; the score view only changes
    // its visibility.
    target.audienceContainer = view;
    view = finder.findById(source, R.id.sub_section_asset_rotten_tomatoes_hyperlink);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427859' for field 'hyperlinkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout must hold the package's HyperlinkView at this id, or the cast throws.
    target.hyperlinkView = (ca.evtara.fiberemote.card.view.sections.HyperlinkView) view;
  }

  /**
   * Drops the references so the target no longer holds its child views. Any use of these fields
   * before the next inject meets null.
   */
  public static void reset(ca.evtara.fiberemote.card.view.sections.RottenTomatoesScoresView target) {
    target.audienceImage = null;
    target.criticImage = null;
    target.criticPercentText = null;
    target.audiencePercentText = null;
    target.audienceContainer = null;
    target.hyperlinkView = null;
  }
}
