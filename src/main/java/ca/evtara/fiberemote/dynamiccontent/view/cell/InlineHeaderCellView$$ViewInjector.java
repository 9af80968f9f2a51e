/*
 * Looks up the title and subTitle text views of InlineHeaderCellView from source through the
 * finder, casts each and stores it on the target; reset sets both back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class InlineHeaderCellView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.cell.InlineHeaderCellView target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    // Each view is required, so a missing id throws IllegalStateException and stops injection
    // before later fields are set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427801' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    view = finder.findById(source, R.id.sub_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427802' for field 'subTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subTitle = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.cell.InlineHeaderCellView target) {
    target.title = null;
    target.subTitle = null;
  }
}
