/*
 * Binds the sub-sections fragment's list view. inject runs the base card-section binding first,
 * then looks up the list by id and throws IllegalStateException if it is absent. reset undoes both
 * in the same order.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class DynamicCardSubSectionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.subsection.DynamicCardSubSectionsFragment target, Object source) {
    ca.evtara.fiberemote.card.sections.BaseCardSectionFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.SubSectionsContent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427560' for field 'subSectionsContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subSectionsContent = (ListView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.sections.subsection.DynamicCardSubSectionsFragment target) {
    ca.evtara.fiberemote.card.sections.BaseCardSectionFragment$$ViewInjector.reset(target);
    // Clearing the field drops the fragment's reference to the list view.
    target.subSectionsContent = null;
  }
}
