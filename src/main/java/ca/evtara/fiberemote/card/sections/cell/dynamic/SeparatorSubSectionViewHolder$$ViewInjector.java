/*
 * Binds the two views a SeparatorSubSectionViewHolder needs. inject looks up each view by id in
 * the source through the finder, casts it and stores it in the matching field, and throws
 * IllegalStateException at the first missing one. reset sets both fields back to null.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.v4.widget.Space;
import android.view.View;

import butterknife.ButterKnife;

public class SeparatorSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.dynamic.SeparatorSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625461);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625461' for field 'space' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.space = (Space) view;
    // The line view is looked up only after space has been assigned, so a missing line id still
    // leaves space set on the target.
    view = finder.findById(source, 2131625460);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625460' for field 'line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.line = view;
  }

  public static void reset(ca.evtara.fiberemote.card.sections.cell.dynamic.SeparatorSubSectionViewHolder target) {
    target.space = null;
    target.line = null;
  }
}
