package ca.evtara.fiberemote.dynamic.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.dynamic.PageFragmentFactory;

import java.util.List;

/**
 * Pager adapter with one fragment per page of a dynamic content root, titled by the page. The
 * pages show no header of their own: the root fragment holding the pager has it.
 */
public class PagePagerAdapter extends FragmentStatePagerAdapter
{
    private final List<Page> pages;

    public PagePagerAdapter(FragmentManager fragmentManager, List<Page> pages)
    {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position)
    {
        return PageFragmentFactory.createFragment(getPage(position), false);
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    public Page getPage(int position)
    {
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return getPage(position).getTitle();
    }
}
