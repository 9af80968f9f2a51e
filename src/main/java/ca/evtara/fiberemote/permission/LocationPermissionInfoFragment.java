/*
 * Second page of the permission pager. It inflates its layout and turns a click on its button into
 * a LocationPermissionButtonClickedEvent posted on the bus; PermissionInfoActivity answers that
 * event by requesting the runtime permissions.
 */
package ca.evtara.fiberemote.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

public class LocationPermissionInfoFragment extends BaseSupportV4Fragment {

    public static LocationPermissionInfoFragment newInstance() {
        return new LocationPermissionInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2130903105, container, false);
    }

    @OnClick(2131625222)
    void onButtonClicked() {
        getBus().post(new LocationPermissionButtonClickedEvent());
    }
}
