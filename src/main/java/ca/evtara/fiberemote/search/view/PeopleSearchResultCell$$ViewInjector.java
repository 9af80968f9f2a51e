/*
 * Assigns the people cell's name, secondary line and picture views from source. The name and
 * picture are required and throw IllegalStateException when missing. The secondary line may be
 * absent and then stays null. reset sets all three fields back to null.
 */
package ca.evtara.fiberemote.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class PeopleSearchResultCell$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PeopleSearchResultCell target, Object source) {
    View view;
    view = finder.findById(source, R.id.search_cell_people_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427928' for field 'fullName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fullName = (TextView) view;
    view = finder.findById(source, R.id.search_cell_people_info);
    // Optional view: it is assigned without a null check.
    target.secondaryLine = (TextView) view;
    view = finder.findById(source, R.id.search_cell_people_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427927' for field 'artworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkView = (ImageView) view;
  }

  public static void reset(PeopleSearchResultCell target) {
    target.fullName = null;
    target.secondaryLine = null;
    target.artworkView = null;
  }
}
