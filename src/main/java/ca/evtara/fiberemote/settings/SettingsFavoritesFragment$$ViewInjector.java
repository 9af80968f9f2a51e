/*
 * Fills the fragment's five view fields by looking up each id in the given source through the
 * finder, casting the result to the field's type, and failing when a view is absent. reset clears
 * the same five fields.
 */
package ca.evtara.fiberemote.settings;

import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.SimpleSearchBoxView;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.android.photos.views.HeaderGridView;

public class SettingsFavoritesFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, one per field, all through the shared local; if one throws, the
   * fields assigned before it keep their views and the later fields are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsFavoritesFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625338);
    // A missing view fails here, naming both the id and the field, instead of surfacing later as a
    // null field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625338' for field 'favoritesGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.favoritesGridView = (HeaderGridView) view;
    view = finder.findById(source, 2131625337);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625337' for field 'loadingIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingIndicator = view;
    view = finder.findById(source, 2131625320);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625320' for field 'searchBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchBox = (SimpleSearchBoxView) view;
    view = finder.findById(source, 2131625339);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625339' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (SwipeableEmptyView) view;
    view = finder.findById(source, 2131625336);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625336' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
  }

  /**
   * Nulls every field that inject fills, so the fragment keeps no references to a discarded view
   * hierarchy.
   */
  public static void reset(SettingsFavoritesFragment target) {
    target.favoritesGridView = null;
    target.loadingIndicator = null;
    target.searchBox = null;
    target.emptyView = null;
    target.viewAnimator = null;
  }
}
