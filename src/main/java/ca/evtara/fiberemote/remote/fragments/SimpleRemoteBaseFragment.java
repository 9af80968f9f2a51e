package ca.evtara.fiberemote.remote.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.remote.SimpleRemoteCommandListener;

/**
 * A page of the simple remote: it inflates the page's layout, shows the description that the
 * purpose gives for that page, and hands the commands picked on it to the listener.
 */
public abstract class SimpleRemoteBaseFragment extends BaseSupportV4Fragment {

    /**
     * Argument key of the purpose; the pages' newInstance put it under the same key.
     */
    protected static final String ARG_PURPOSE = "PURPOSE";

    @InjectView(R.id.description) TextView description;

    protected SimpleRemoteCommandListener remoteCommandListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        description.setText(getDescriptionFromPurpose());
    }

    public void setSimpleRemoteCommandListener(SimpleRemoteCommandListener remoteCommandListener) {
        this.remoteCommandListener = remoteCommandListener;
    }

    protected SimpleRemotePurpose getPurpose() {
        return (SimpleRemotePurpose) getArguments().getSerializable(ARG_PURPOSE);
    }

    protected abstract int getLayoutResourceId();

    protected abstract String getDescriptionFromPurpose();
}
