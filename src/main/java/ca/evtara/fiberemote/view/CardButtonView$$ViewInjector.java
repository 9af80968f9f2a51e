/*
 * Binds CardButtonView's button and text fields to views found in the given source, throwing
 * IllegalStateException naming the id when either is missing. reset nulls both fields so the views
 * can be released.
 */
package ca.evtara.fiberemote.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class CardButtonView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.view.CardButtonView target, Object source) {
    View view;
    view = finder.findById(source, R.id.card_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.card_button + "' for field 'button' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires the view under this id to be a TintedStateButton; any other type throws
    // ClassCastException.
    target.button = (ca.evtara.fiberemote.view.TintedStateButton) view;
    view = finder.findById(source, R.id.card_button_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.card_button_text + "' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.view.CardButtonView target) {
    target.button = null;
    target.textView = null;
  }
}
