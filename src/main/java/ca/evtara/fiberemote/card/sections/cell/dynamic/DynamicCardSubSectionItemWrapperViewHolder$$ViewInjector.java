/*
 * Binds the nine view fields of a DynamicCardSubSectionItemWrapperViewHolder to views found under
 * a source object, and clears them again. inject makes one lookup per field through the given
 * ButterKnife.Finder and stops at the first view it cannot find. reset nulls the same nine fields.
 * The holder's constructor calls ButterKnife.inject(this, itemView), which reaches inject here, so
 * the fields are set before any bind runs.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;

public class DynamicCardSubSectionItemWrapperViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, and each result is cast straight to its field's type, so a view of
   * another class throws ClassCastException. Fields are assigned as they are found, so an
   * exception part-way leaves the earlier fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final DynamicCardSubSectionItemWrapperViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625449);
    if (view == null) {
      // No field here is optional, so any absent view aborts injection with an
      // IllegalStateException that names the id and the field.
      throw new java.lang.IllegalStateException("Required view with id '2131625449' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (ViewGroup) view;
    view = finder.findById(source, 2131625450);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625450' for field 'channelSection' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelSection = (ViewGroup) view;
    view = finder.findById(source, 2131625411);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625411' for field 'channelArtwork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelArtwork = (ArtworkView) view;
    view = finder.findById(source, 2131625243);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625243' for field 'channelNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelNumber = (TextView) view;
    view = finder.findById(source, 2131625240);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625240' for field 'artwork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artwork = (ImageView) view;
    view = finder.findById(source, 2131625451);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625451' for field 'artworkMarker' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkMarker = (ImageView) view;
    view = finder.findById(source, 2131625452);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625452' for field 'statesContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.statesContainer = (ViewGroup) view;
    // This lookup uses the R.id.title constant from the imported android.support.design.R rather
    // than a literal id.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625066' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, 2131625453);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625453' for field 'subtitlesContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subtitlesContainer = (ViewGroup) view;
  }

  /**
   * Nulls all nine references that inject set, in the same order, so the holder no longer points
   * at the views and any field read afterwards yields null.
   */
  public static void reset(DynamicCardSubSectionItemWrapperViewHolder target) {
    target.root = null;
    target.channelSection = null;
    target.channelArtwork = null;
    target.channelNumber = null;
    target.artwork = null;
    target.artworkMarker = null;
    target.statesContainer = null;
    target.title = null;
    target.subtitlesContainer = null;
  }
}
