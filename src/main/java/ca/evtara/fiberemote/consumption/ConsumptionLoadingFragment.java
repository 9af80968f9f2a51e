/*
 * Fragment that only inflates the consumption_loading_fragment layout; it keeps no state and has
 * no behaviour beyond that.
 */
package ca.evtara.fiberemote.consumption;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

public class ConsumptionLoadingFragment extends BaseSupportV4Fragment {

    public static Fragment newInstance() {
        return new ConsumptionLoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.consumption_loading_fragment, container, false);
    }
}
