/*
 * Binds the link_text TextView into HyperlinkView.linkText and throws IllegalStateException if the
 * source has no view with that id; reset nulls the field.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class HyperlinkView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.HyperlinkView target, Object source) {
    View view;
    view = finder.findById(source, R.id.link_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427847' for field 'linkText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // HyperlinkView.getLinkText returns this same reference, or null after reset.
    target.linkText = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.HyperlinkView target) {
    target.linkText = null;
  }
}
