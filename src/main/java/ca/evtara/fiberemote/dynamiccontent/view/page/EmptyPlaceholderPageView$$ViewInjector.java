/*
 * Binds the placeholder page's title, description and image; all three fields are optional, so
 * nothing is checked and a view missing from the layout simply leaves its field null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class EmptyPlaceholderPageView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EmptyPlaceholderPageView target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    target.title = (TextView) view;
    view = finder.findById(source, R.id.description);
    target.description = (TextView) view;
    view = finder.findById(source, R.id.image);
    target.placeHolderImage = (ImageView) view;
  }

  public static void reset(EmptyPlaceholderPageView target) {
    target.title = null;
    target.description = null;
    target.placeHolderImage = null;
  }
}
