/*
 * Backs the sub-section list: each row gets a view inflated for its sub-section's kind, configured
 * with that sub-section, and given a navigation listener. A navigation request is marked as a root
 * route, then the watch-on-TV screen is closed and the route is loaded, both through the hosting
 * context acting as section loader.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.factory.DynamicCardSubSectionsFactory;
import ca.evtara.fiberemote.card.view.sections.CardSubSectionView;
import ca.evtara.fiberemote.dynamiccontent.listener.DynamicContentNavigationListener;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.util.AndroidRouteUtil;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import java.util.List;

public class DynamicCardSubSectionViewDataAdapter extends BaseListAdapter<DynamicCardSubSection>
{
    protected DynamicCardSubSectionViewDataAdapter(Context context, List<DynamicCardSubSection> data)
    {
        super(context, data);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DynamicCardSubSection subSection = getItem(position);
        
        CardSubSectionView view = DynamicCardSubSectionsFactory.inflateCardSubSectionView(getContext(), subSection, parent);
        
        view.configure(subSection);
        
        view.setDynamicContentNavigationListener(new DynamicContentNavigationListener()
        {
            @Override
            public void onNavigateToRoute(String route)
            {
                // A null route is ignored, so nothing is closed and no navigation happens.
                if (route != null)
                {
                    Route newRoute = new Route(route);

                    AndroidRouteUtil.setIsRoot(newRoute);

                    try
                    {
                        // Watch-on-TV is closed before navigating; the loader receives a core
                        // Route rebuilt from the persistable string of the root-marked route.
                        getSectionLoader().closeWatchOnTv();
                        getSectionLoader().navigateToRoute(new ca.evtara.fiberemote.core.route.Route(newRoute.getPersistableString()));
                    }
                    catch (UnsupportedOperationException e)
                    {
                        // The failure is only logged, and closeWatchOnTv may already have run by
                        // then.
                        Log.e("DynamicCardSubSectionsFragment", "Unable to load the target route: " + route);
                    }
                }
            }        
        });
        
        return view;
    }
    
    /**
     * The adapter's context must implement SectionLoader, or this cast throws ClassCastException.
     */
    private SectionLoader getSectionLoader()
    {
        return (SectionLoader) getContext();
    }
}
