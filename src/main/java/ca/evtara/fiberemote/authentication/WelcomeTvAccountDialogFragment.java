/*
 * A dialog that hosts the welcome TV account screen. It inflates a layout holding a container,
 * then, once the view exists, places a new WelcomeTvAccountFragment in that container through the
 * child fragment manager.
 */
package ca.evtara.fiberemote.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

public class WelcomeTvAccountDialogFragment extends BaseDialogFragment {

    public static WelcomeTvAccountDialogFragment newInstance() {
        WelcomeTvAccountDialogFragment welcomeTvAccountDialogFragment = new WelcomeTvAccountDialogFragment();
        return welcomeTvAccountDialogFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false, so the dialog framework, not the inflater, adds the returned view
        // to the container.
        return inflater.inflate(R.layout.dialog_fragment_welcome_tv_account, container, false);
    }

    @Override
    public String getNewRelicInteractionName() {
        return WelcomeTvAccountDialogFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WelcomeTvAccountFragment welcomeTvAccountFragment = WelcomeTvAccountFragment.newInstance();

        // replace swaps out any fragment already in the container, so running onViewCreated again
        // when the view is recreated leaves a single embedded screen.
        getChildFragmentManager().beginTransaction().replace(R.id.container_dialog, welcomeTvAccountFragment).commit();
    }
}
