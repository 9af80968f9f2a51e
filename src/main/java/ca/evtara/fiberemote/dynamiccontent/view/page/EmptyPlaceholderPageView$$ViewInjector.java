package ca.evtara.fiberemote.dynamiccontent.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EmptyPlaceholderPageView$$ViewInjector {
  /**
   * All three views are optional, so no lookup throws. A missing view just leaves its field null.
   */
  public static void inject(ButterKnife.Finder finder, final EmptyPlaceholderPageView target, Object source) {
    View view;
    view = finder.findById(source, 2131427875);
    target.title = (TextView) view;
    view = finder.findById(source, 2131427876);
    target.description = (TextView) view;
    view = finder.findById(source, 2131427874);
    target.placeHolderImage = (ImageView) view;
  }

  public static void reset(EmptyPlaceholderPageView target) {
    target.title = null;
    target.description = null;
    target.placeHolderImage = null;
  }
}
