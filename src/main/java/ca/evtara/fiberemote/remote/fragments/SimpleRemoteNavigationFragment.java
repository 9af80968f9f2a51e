/*
 * Navigation page of the remote: it shows the STB name passed through newInstance and turns up,
 * left, down, right and select clicks into STB commands. Each click handler checks for a command
 * listener. Only when one is set does it log an analytics event for the key and then pass the
 * matching command to the listener; with no listener, a click does nothing.
 */
package ca.evtara.fiberemote.remote.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.stb.StbService;

public class SimpleRemoteNavigationFragment extends SimpleRemoteBaseFragment {

    private static final String PURPOSE = "PURPOSE";
    private static final String STB_NAME = "STB_NAME";

    @InjectView(R.id.stb_name) TextView stbName;

    /**
     * Both values travel in the arguments bundle, so they are still there when the fragment is
     * re-created; getStbName reads STB_NAME back.
     */
    public static SimpleRemoteNavigationFragment newInstance(String currentStbName, SimpleRemotePurpose simpleRemotePurpose) {
        SimpleRemoteNavigationFragment fragment = new SimpleRemoteNavigationFragment();
        Bundle args = new Bundle();
        args.putString(STB_NAME, currentStbName);
        args.putSerializable(PURPOSE, simpleRemotePurpose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return SimpleRemoteNavigationFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs first, and the name comes from the arguments that the pager
        // adapter filled with SimpleRemoteController's current STB name.
        stbName.setText(getStbName());
    }

    @Override
    protected String getDescriptionFromPurpose() {
        // Picks the navigation variant of the purpose's description text.
        return getPurpose().getNavigationDescription();
    }

    private String getStbName() {
        return getArguments().getString(STB_NAME);
    }

    @OnClick(R.id.up)
    public void onUpClick() {
        if(remoteCommandListener != null) {
            // The event is logged before the command is forwarded, and both steps are skipped
            // together when no listener is set.
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOTE_KEY_UP);
            remoteCommandListener.onCommandReceived(StbService.STBCommand.UP);
        }
    }

    @OnClick(R.id.left)
    public void onLeftClick() {
        if(remoteCommandListener != null) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOTE_KEY_LEFT);
            remoteCommandListener.onCommandReceived(StbService.STBCommand.LEFT);
        }
    }

    @OnClick(R.id.down)
    public void onDownClick() {
        if(remoteCommandListener != null) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOTE_KEY_DOWN);
            remoteCommandListener.onCommandReceived(StbService.STBCommand.DOWN);
        }
    }

    @OnClick(R.id.right)
    public void onRightClick() {
        if(remoteCommandListener != null) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOTE_KEY_RIGHT);
            remoteCommandListener.onCommandReceived(StbService.STBCommand.RIGHT);
        }
    }

    @OnClick(R.id.select)
    public void onSelectClick() {
        if(remoteCommandListener != null) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOTE_KEY_SELECT);
            remoteCommandListener.onCommandReceived(StbService.STBCommand.SELECT);
        }
    }
}
