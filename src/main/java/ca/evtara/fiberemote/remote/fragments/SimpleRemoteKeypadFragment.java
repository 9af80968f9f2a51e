package ca.evtara.fiberemote.remote.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.stb.StbService;

/**
 * Number page: it shows the purpose's keypad title and sends one number command per key press.
 */
public class SimpleRemoteKeypadFragment extends SimpleRemoteBaseFragment {

    private static final int[] KEY_IDS = {
            R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    private static final StbService.STBCommand[] KEY_COMMANDS = {
            StbService.STBCommand.NUMBER_0, StbService.STBCommand.NUMBER_1, StbService.STBCommand.NUMBER_2,
            StbService.STBCommand.NUMBER_3, StbService.STBCommand.NUMBER_4, StbService.STBCommand.NUMBER_5,
            StbService.STBCommand.NUMBER_6, StbService.STBCommand.NUMBER_7, StbService.STBCommand.NUMBER_8,
            StbService.STBCommand.NUMBER_9};

    public static SimpleRemoteKeypadFragment newInstance(SimpleRemotePurpose simpleRemotePurpose) {
        SimpleRemoteKeypadFragment fragment = new SimpleRemoteKeypadFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PURPOSE, simpleRemotePurpose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return SimpleRemoteKeypadFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_simple_remote_keypad;
    }

    @Override
    protected String getDescriptionFromPurpose() {
        return getPurpose().getKeypadDescription();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = ButterKnife.findById(view, R.id.keypad_title);
        title.setText(getPurpose().getKeypadTitle());
        for (int i = 0; i < KEY_IDS.length; i++) {
            final StbService.STBCommand command = KEY_COMMANDS[i];
            ButterKnife.findById(view, KEY_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the navigation page, a press made before a listener is set is dropped.
                    if (remoteCommandListener != null) {
                        FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOTE_KEYPAD);
                        remoteCommandListener.onCommandReceived(command);
                    }
                }
            });
        }
    }
}
