/*
 * Binds the TextView with id text_view from source into TextPanelView.textView, throwing
 * IllegalStateException when it is missing, so the field is never left null after inject; reset
 * clears the field back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class TextPanelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.panel.TextPanelView target, Object source) {
    View view;
    view = finder.findById(source, R.id.text_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427885' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.panel.TextPanelView target) {
    target.textView = null;
  }
}
