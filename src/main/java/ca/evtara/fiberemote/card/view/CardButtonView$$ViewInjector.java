/*
 * ButterKnife binding for CardButtonView. inject finds the icon button and the label text view by
 * id in source and casts them into the view's fields. If a lookup returns null, it throws
 * IllegalStateException naming the missing field. reset nulls both fields. CardButtonView injects
 * itself right after inflating its layout, so both ids must exist in card_button_view.
 */
package ca.evtara.fiberemote.card.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.TintedStateButton;

public class CardButtonView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardButtonView target, Object source) {
    View view;
    view = finder.findById(source, R.id.card_button_view_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.card_button_view_button
          + "' for field 'button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button = (TintedStateButton) view;
    view = finder.findById(source, R.id.card_button_view_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.card_button_view_text
          + "' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
  }

  public static void reset(CardButtonView target) {
    target.button = null;
    target.textView = null;
  }
}
