/*
 * Binds the person card fragment's view fields. inject first runs the base card binding, then
 * finds the title, squashed title and header container views in the source and assigns them to the
 * target. reset clears the same fields after the base reset.
 */
package ca.evtara.fiberemote.card.person;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector;
import ca.evtara.fiberemote.R;

public class PersonCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PersonCardFragment target, Object source) {
    // Base fields are bound before this class's own fields.
    BaseCardFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.title);
    // A missing required view stops binding with an IllegalStateException rather than leaving the
    // field null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427441' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.squashedTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427439' for field 'squashedTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squashedTitle = (TextView) view;
    view = finder.findById(source, R.id.headerContainer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427548' for field 'cardHeaderContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cardHeaderContainer = view;
  }

  /**
   * Clears the references set by inject so the fragment no longer holds the views.
   */
  public static void reset(PersonCardFragment target) {
    BaseCardFragment$$ViewInjector.reset(target);
    target.title = null;
    target.squashedTitle = null;
    target.cardHeaderContainer = null;
  }
}
