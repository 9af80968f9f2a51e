/*
 * Shows one episode fragment per panel view data in a ViewPager; the list arrives later through
 * setPanels. getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged makes the
 * pager discard its current fragments and rebuild them from the new list. A position-to-fragment
 * map follows the fragments the pager currently holds.
 */
package ca.evtara.fiberemote.dynamiccontent.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesEpisodeFragment;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;

import java.util.List;

public class DynamicContentSeriesPagerAdapter extends FragmentStatePagerAdapter {

    private List<PanelViewData> panels;
    /**
     * Holds a fragment only between instantiateItem and destroyItem for its position.
     */
    private SparseArray<DynamicContentSeriesEpisodeFragment> registeredFragments = new SparseArray<DynamicContentSeriesEpisodeFragment>();

    public DynamicContentSeriesPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        final PanelViewData panelViewData = panels.get(position);
        return DynamicContentSeriesEpisodeFragment.newInstance(panelViewData);
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }

    public void setPanels(List<PanelViewData> pages) {
        this.panels = pages;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns either a restored fragment or one from getItem, which always
        // builds a DynamicContentSeriesEpisodeFragment.
        DynamicContentSeriesEpisodeFragment fragment = (DynamicContentSeriesEpisodeFragment)super.instantiateItem(container, position);

        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Before setPanels is called the list is null and the pager reports zero pages, so it
        // requests no items.
        return panels == null ? 0 : panels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the current panel list throw IndexOutOfBoundsException.
        return panels.get(position).getTitle();
    }

}
