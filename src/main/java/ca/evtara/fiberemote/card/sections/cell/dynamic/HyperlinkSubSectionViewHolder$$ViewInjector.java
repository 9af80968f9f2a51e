/*
 * Sets and clears the single hyperlink field of a HyperlinkSubSectionViewHolder. inject finds the
 * view by id under the source through the Finder and throws IllegalStateException if it is absent;
 * reset sets the field back to null.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HyperlinkSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.dynamic.HyperlinkSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625454);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131625454' for field 'hyperlink' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hyperlink = (TextView) view;
  }

  public static void reset(HyperlinkSubSectionViewHolder target) {
    target.hyperlink = null;
  }
}
