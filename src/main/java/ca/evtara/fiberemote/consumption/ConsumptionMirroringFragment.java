package ca.evtara.fiberemote.consumption;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;

/**
 * Takes the player's place in ConsumptionActivity while the content would be shown on an external
 * display that this build must not mirror to, and asks the user to disconnect that display.
 */
public class ConsumptionMirroringFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView messageView = (TextView) inflater.inflate(R.layout.consumption_mirroring_fragment, container, false);
        messageView.setText(CoreLocalizedStrings.APP_MIRRORING_DISABLED_MESSAGE.get());
        return messageView;
    }
}
