/*
 * Binds PanelHeaderView's three TextViews by id. Only titleTextView is checked: a missing title
 * throws IllegalStateException, while missing subtitle or display-count views leave those fields
 * null, which PanelHeaderView's setters check for. reset nulls all three fields.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.header;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class PanelHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.panel.header.PanelHeaderView target, Object source) {
    View view;
    view = finder.findById(source, R.id.titleTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427878' for field 'titleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleTextView = (TextView) view;
    view = finder.findById(source, R.id.subTitleTextView);
    // There is no null check, so a layout without this id leaves the field null.
    target.subTitleTextView = (TextView) view;
    view = finder.findById(source, R.id.displayCountTextView);
    target.displayCountTextView = (TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.panel.header.PanelHeaderView target) {
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.displayCountTextView = null;
  }
}
