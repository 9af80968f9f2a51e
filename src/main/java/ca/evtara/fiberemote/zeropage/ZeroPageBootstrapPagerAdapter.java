package ca.evtara.fiberemote.zeropage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * State pager for the bootstrap flow. Fragments may be destroyed and re-created, so getItem always
 * returns a new instance.
 */
public class ZeroPageBootstrapPagerAdapter extends FragmentStatePagerAdapter
{
    public ZeroPageBootstrapPagerAdapter(FragmentManager supportFragmentManager)
    {
        super(supportFragmentManager);
    }

    /**
     * Return the Fragment associated with a specified position.
     * 
     * @param position
     */
    @Override
    public Fragment getItem(int position)
    {
        // Position 0 is the bootstrap page. Any other position gives the home preview.
        return position == 0 ? new ZeroPageBootstrapFragment() : new ZeroPageHomePreviewFragment();
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount()
    {
        // Fixed at two pages, matching the two cases getItem handles.
        return 2;
    }
}
