/*
 * Supplies one SearchTabFragment page per search section to a pager, with titles taken from each
 * section's type. Live fragments are tracked by position in a SparseArray, added as pages are
 * instantiated and removed as they are destroyed, so callers can reach the tabs now alive.
 * Sections can also be looked up by type to find their page position.
 */
package ca.evtara.fiberemote.search.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import ca.evtara.fiberemote.search.fragment.SearchTabFragment;
import ca.evtara.fiberemote.search.searchsection.SearchSection;

import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter
{
    private SparseArray<SearchTabFragment> registeredFragments = new SparseArray<>();
    private SearchTabFragment currentFragment;

    private final Context context;
    private final List<SearchSection> searchSections;

    public SearchPagerAdapter(Context context, FragmentManager fragmentManager, List<SearchSection> searchSections)
    {
        super(fragmentManager);
        this.context = context;
        this.searchSections = searchSections;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Only called when the fragment manager holds no saved fragment for this position, so a
        // fresh tab is built for the section there.
        return SearchTabFragment.newInstance(getSection(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The parent may hand back a fragment restored from saved state instead of calling
        // getItem, so registering here also tracks restored pages.
        SearchTabFragment fragment = (SearchTabFragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removed before the parent destroys the page, so getActiveFragments never returns a
        // fragment that is being torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        return searchSections.size();
    }

    private SearchSection getSection(int position)
    {
        return searchSections.get(position);
    }

    public int getPositionForSectionType(SearchSection.Type type)
    {
        for (int i = 0; i < searchSections.size(); i++)
        {
            SearchSection searchSection = searchSections.get(i);
            if (searchSection.getSectionType() == type)
            {
                return i;
            }
        }
        // No match also gives 0, which callers cannot tell from a match on the first section.
        return 0;
    }

    public SparseArray<SearchTabFragment> getActiveFragments()
    {
        // The live map itself is returned, so it changes as the pager creates and destroys pages.
        return registeredFragments;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return getSection(position).getSectionType().getSectionTitle();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        currentFragment = (SearchTabFragment) object;

        super.setPrimaryItem(container, position, object);
    }
}
