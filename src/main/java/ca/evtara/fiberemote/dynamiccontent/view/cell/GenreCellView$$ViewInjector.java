/*
 * Looks up the two views that GenreCellView reads, title and genreImage, from source through the
 * finder, casts each and stores it on the target; reset sets both fields back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class GenreCellView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.cell.GenreCellView target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    // Both views are required. A missing view throws IllegalStateException at once, so a layout
    // without it fails during injection rather than at first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427801' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.genre_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427864' for field 'genreImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genreImage = (android.widget.ImageView) view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.cell.GenreCellView target) {
    target.title = null;
    target.genreImage = null;
  }
}
