/*
 * Shows a two-page ViewPager that explains permissions before the app asks for them.
 * PhoneStatePermissionButtonClickedEvent moves the pager to the second page.
 * LocationPermissionButtonClickedEvent starts a runtime permission request, and the result
 * callback refreshes phone information, sets RESULT_OK and finishes. The activity is registered on
 * the event bus only between onResume and onPause, so it receives those events only while resumed.
 */
package ca.evtara.fiberemote.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import ca.evtara.fiberemote.authentication.PhoneInfoProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public class PermissionInfoActivity extends BaseFragmentActivity {

    @Inject
    ApplicationPreferences applicationPreferences;

    @Inject
    PhoneInfoProvider phoneInfoProvider;

    @InjectView(2131625128)
    ViewPager viewPager;

    public static Intent newInstance(Context context) {
        return new Intent(context, PermissionInfoActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903073);
        // viewPager must already be bound by view injection here; while it is still null, setting
        // the adapter would throw.
        viewPager.setAdapter(new PermissionViewAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getEventBus().unregister(this);
    }

    @Subscribe
    public void onPhoneStatePermissionInfoButtonClicked(PhoneStatePermissionButtonClickedEvent event) {
        // Index 1 is the location page in PermissionViewAdapter; true makes the pager scroll there
        // with animation.
        viewPager.setCurrentItem(1, true);
    }

    @Subscribe
    public void onLocationPermissionInfoButtonClicked(LocationPermissionButtonClickedEvent event) {
        // A capacity of 3 fits the fixed entries, and the list grows when the optional fourth
        // entry is added.
        ArrayList<String> permissions = new ArrayList<>(3);
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        // With the demo-restart preference on, four permissions are requested; otherwise three.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEMO_RESTART_ENABLED)) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        // Request code 3 is passed through, but onRequestPermissionsResult treats every code the
        // same way.
        requestPermissions(permissions.toArray(new String[permissions.size()]), 3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are not read, so the refresh, RESULT_OK and finish follow whatever the user
        // granted or denied.
        phoneInfoProvider.refreshPhoneInformation();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Position 0 holds the phone-state page and position 1 the location page. Because getCount
     * returns 2, the pager never asks for any other position, and the throwing default branch is
     * reached only by a direct call with a bad index.
     */
    private class PermissionViewAdapter extends FragmentPagerAdapter {

        public PermissionViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseSupportV4Fragment fragment;
            switch (position) {
                case 0:
                    fragment = PhoneStatePermissionInfoFragment.newInstance();
                    break;
                case 1:
                    fragment = LocationPermissionInfoFragment.newInstance();
                    break;
                default:
                    throw new RuntimeException("No fragment associated for position " + position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
