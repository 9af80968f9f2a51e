/*
 * Binds the five view fields of the score subsection view holder to views found under a source:
 * criticImage, criticPercentageScore, audienceImage, audiencePercentageScore and hyperlink. reset
 * clears them again. inject looks the views up in that order through the Finder and casts each to
 * its field type. It throws IllegalStateException at the first id with no view, leaving the
 * remaining fields unassigned.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RottenTomatoesScoreSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.dynamic.RottenTomatoesScoreSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625456);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625456' for field 'criticImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.criticImage = (ImageView) view;
    view = finder.findById(source, 2131625457);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625457' for field 'criticPercentageScore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.criticPercentageScore = (TextView) view;
    view = finder.findById(source, 2131625458);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625458' for field 'audienceImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.audienceImage = (ImageView) view;
    view = finder.findById(source, 2131625459);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625459' for field 'audiencePercentageScore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.audiencePercentageScore = (TextView) view;
    // This id is the same one the hyperlink field of HyperlinkSubSectionViewHolder uses. Lookups
    // are scoped to source, so each holder finds the view inside its own layout.
    view = finder.findById(source, 2131625454);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625454' for field 'hyperlink' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hyperlink = (TextView) view;
  }

  /**
   * Nulls all five fields so that the holder keeps no references to the views.
   */
  public static void reset(RottenTomatoesScoreSubSectionViewHolder target) {
    target.criticImage = null;
    target.criticPercentageScore = null;
    target.audienceImage = null;
    target.audiencePercentageScore = null;
    target.hyperlink = null;
  }
}
