/*
 * First page of the permission pager. It inflates its layout and posts a
 * PhoneStatePermissionButtonClickedEvent on the bus when its button is clicked;
 * PermissionInfoActivity answers that event by moving to the location page.
 */
package ca.evtara.fiberemote.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

public class PhoneStatePermissionInfoFragment extends BaseSupportV4Fragment {

    public static PhoneStatePermissionInfoFragment newInstance() {
        return new PhoneStatePermissionInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2130903106, container, false);
    }

    @OnClick(2131625223)
    void onButtonClicked() {
        getBus().post(new PhoneStatePermissionButtonClickedEvent());
    }
}
