/*
 * ViewPager adapter that makes a SeriesSeasonEpisodesFragment for each panel and uses the panel's
 * title as the tab title. It keeps the caller's list itself, so getCount and getItem follow any
 * change the caller makes to that list.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ca.evtara.fiberemote.core.ui.dynamic.SeriesSeasonEpisodesFlowPanel;

import java.util.List;

public class SeriesSeasonEpisodesFlowPanelsPagerAdapter extends FragmentStatePagerAdapter
{
    private List<SeriesSeasonEpisodesFlowPanel> panels;

    public SeriesSeasonEpisodesFlowPanelsPagerAdapter(FragmentManager fm, List<SeriesSeasonEpisodesFlowPanel> panels)
    {
        super(fm);
        this.panels = panels;
    }

    @Override
    public Fragment getItem(int position)
    {
        return SeriesSeasonEpisodesFragment.newInstance(panels.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return panels.get(position).getTitle();
    }

    @Override
    public int getCount()
    {
        return panels.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the ViewPager drop and recreate every page on each
        // notifyDataSetChanged, so cleared or replaced panels do not leave stale fragments.
        return POSITION_NONE;
    }

    public void clear()
    {
        // This empties the caller's list as well, because the adapter holds that same list.
        panels.clear();
        notifyDataSetChanged();
    }
}
