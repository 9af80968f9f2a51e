package ca.evtara.fiberemote.zeropage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ca.evtara.fiberemote.FibeRemoteApplication;

/**
 * The zero page's two pages: its content (the welcome page until the user has reached the home
 * screen once), then the preview of the home screen. notifyDataSetChanged builds both again.
 */
public class ZeroPagePagerAdapter extends FragmentStatePagerAdapter
{
    public ZeroPagePagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position)
    {
        if (position == 0)
        {
            return ZeroPagePreferences.isFirstTime(FibeRemoteApplication.getInstance()) ? new ZeroPageWelcomeFragment() : new ZeroPageContentFragment();
        }
        return new ZeroPageHomePreviewFragment();
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public int getCount()
    {
        return 2;
    }
}
