/*
 * Binds SimpleSearchBoxView's icon, text, clear-button and focus-stealer fields to views in the
 * given source and wires the clear button's click to onSimpleSearchClearButton. Each lookup throws
 * IllegalStateException naming the id and field when the view is missing. reset nulls the four
 * fields but leaves the click listener, which still refers to the target, on the clear button.
 */
package ca.evtara.fiberemote.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SimpleSearchBoxView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.view.SimpleSearchBoxView target, Object source) {
    View view;
    view = finder.findById(source, R.id.simple_search_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.simple_search_image + "' for field 'searchImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.simple_search_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.simple_search_text + "' for field 'searchText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.simple_search_clear_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.simple_search_clear_button + "' for field 'searchClearButton' and method 'onSimpleSearchClearButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires a TintedStateButton under this id; the click listener below is set on this
    // same view.
    target.searchClearButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    // The anonymous listener captures target, hence its final declaration; each click calls
    // onSimpleSearchClearButton, which empties the text and notifies the box's listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSimpleSearchClearButton();
        }
      });
    view = finder.findById(source, R.id.stealer_focus);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.stealer_focus + "' for field 'focusStealer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is a plain View, so any view type under this id is accepted without a cast.
    target.focusStealer = view;
  }

  public static void reset(ca.evtara.fiberemote.view.SimpleSearchBoxView target) {
    target.searchImage = null;
    target.searchText = null;
    target.searchClearButton = null;
    target.focusStealer = null;
  }
}
