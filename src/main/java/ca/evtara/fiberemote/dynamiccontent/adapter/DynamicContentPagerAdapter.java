/*
 * Feeds a ViewPager one fragment per page view data, choosing the fragment class from the concrete
 * page type. FragmentStatePagerAdapter creates fragments through getItem and tears down those off
 * screen, saving their state. instantiateItem and destroyItem keep a position-to-fragment map of
 * the fragments currently alive. setPages swaps the list and notifies the pager, and getCount,
 * getPage and getPageTitle always read the current list.
 */
package ca.evtara.fiberemote.dynamiccontent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentBaseFragment;
import ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentPanelsFragment;
import ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesFragment;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PanelsPageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.SeriesPageViewData;

import java.util.List;

public class DynamicContentPagerAdapter extends FragmentStatePagerAdapter {

    private List<PageViewData> pages;
    /**
     * Holds a fragment only between instantiateItem and destroyItem for its position.
     */
    private SparseArray<DynamicContentBaseFragment> registeredFragments = new SparseArray<DynamicContentBaseFragment>();

    public DynamicContentPagerAdapter(FragmentManager fm, List<PageViewData> pages) {
        super(fm);
        this.pages = pages;
    }
    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        DynamicContentBaseFragment fragment = null;

        final PageViewData pageViewData = getPage(position);
        // Series pages are tested before panel pages, so a type matching both would get the series
        // fragment.
        if (pageViewData instanceof SeriesPageViewData) {
            fragment = DynamicContentSeriesFragment.newInstance((SeriesPageViewData)pageViewData);
        } else if (pageViewData instanceof PanelsPageViewData) {
            fragment = DynamicContentPanelsFragment.newInstance((PanelsPageViewData)pageViewData);
        } else {
            // Page types other than series and panels get no fragment: the class name is logged at
            // debug level and null is returned.
            Log.d("DynamicContentPagerAdapter", "Unable to get fragment, verify to implement it: " + pageViewData.getClass().getName());
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns either a fragment restored from saved state or one built by
        // getItem, so this cast relies on getItem producing a DynamicContentBaseFragment.
        DynamicContentBaseFragment fragment = (DynamicContentBaseFragment)super.instantiateItem(container, position);

        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry keeps the map limited to fragments the pager still holds.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public PageViewData getPage(int position) {
        // Positions outside the current list throw IndexOutOfBoundsException.
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PageViewData page = getPage(position);
        return page.getTitle();
    }

    public void setPages(List<PageViewData> pages) {
        this.pages = pages;
        // getItemPosition is not overridden here, so its default POSITION_UNCHANGED applies:
        // existing fragments are kept and only the count and newly reached positions reflect the
        // new list.
        notifyDataSetChanged();
    }
}
