/*
 * Supplies the two pages of the remote pager. Position 0 is a keypad page and every other position
 * is a navigation page. Each page is created through its newInstance with the purpose (the
 * navigation page also gets the STB name) and given the same command listener. getItemIcon follows
 * the same split, so the tab icons match the pages.
 */
package ca.evtara.fiberemote.remote.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.remote.SimpleRemoteCommandListener;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteBaseFragment;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteKeypadFragment;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment;

public class SimpleRemotePagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared by both pages, so commands from either one end up in a single listener.
     */
    private SimpleRemoteCommandListener commandListener;
    private String currentStbName;
    private final SimpleRemotePurpose simpleRemotePurpose;

    public SimpleRemotePagerAdapter(FragmentManager fm, SimpleRemoteCommandListener commandListener, String currentStbName, SimpleRemotePurpose simpleRemotePurpose) {
        super(fm);
        this.commandListener = commandListener;
        this.currentStbName = currentStbName;
        this.simpleRemotePurpose = simpleRemotePurpose;
    }

    @Override
    public Fragment getItem(int position) {
        SimpleRemoteBaseFragment fragment;
        // FragmentPagerAdapter calls this when it needs a page's fragment. With getCount() of 2
        // the positions are 0 and 1, but any other value, for example 5, still yields a navigation
        // page.
        if (position == 0) {
            SimpleRemoteKeypadFragment keypadFragment = SimpleRemoteKeypadFragment.newInstance(simpleRemotePurpose);
            keypadFragment.setSimpleRemoteCommandListener(commandListener);
            fragment = keypadFragment;
        } else {
            SimpleRemoteNavigationFragment navFragment = SimpleRemoteNavigationFragment.newInstance(currentStbName, simpleRemotePurpose);
            navFragment.setSimpleRemoteCommandListener(commandListener);
            fragment = navFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public int getItemIcon(int position) {
        return position == 0 ? R.drawable.ic_action_keyboard : R.drawable.ic_nav;
    }
}
