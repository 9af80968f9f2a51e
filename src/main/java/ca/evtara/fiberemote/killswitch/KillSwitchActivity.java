/*
 * Shows a bootstrap alert through the Killswitch library and reports the user's choice back to the
 * bootstrap info controller. The alert travels in the launching intent; onCreate reads it and
 * onNewIntent replaces it. When a request starts, the KillswitchApi given to engage reads that
 * field and converts it with wrapBootstrapAlertInfoToKillSwitchInfo. The shared callback resets
 * the stored alert and finishes on OK or alert, finishes without resetting on kill, and is removed
 * from the Killswitch singleton in onDestroy.
 */
package ca.evtara.fiberemote.killswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButton;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import com.dralanor.gokillswitch.Killswitch;
import com.dralanor.gokillswitch.KillswitchAction;
import com.dralanor.gokillswitch.KillswitchApi;
import com.dralanor.gokillswitch.KillswitchButtonType;
import com.dralanor.gokillswitch.internal.KillswitchInfo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KillSwitchActivity extends BaseFragmentActivity
{
    private static final String KILLSWITCH_BOOSTRAP_ALERT_INFO = "KillSwitchBoostrapAlertInfo";

    public static Intent newIntent(Context context, BootstrapAlertInfo bootstrapAlertInfo)
    {
        Intent intent = new Intent(context, KillSwitchActivity.class);
        // With single top, a launch while this activity is already on top goes to onNewIntent
        // instead of creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KILLSWITCH_BOOSTRAP_ALERT_INFO, bootstrapAlertInfo);
        return intent;
    }

    private BootstrapAlertInfo bootstrapAlertInfo;

    @Inject
    BootstrapInfoController bootstrapInfoController;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        bootstrapAlertInfo = (BootstrapAlertInfo)getIntent().getSerializableExtra(KILLSWITCH_BOOSTRAP_ALERT_INFO);

        setContentView(R.layout.killswitch_activity);
        Killswitch.getInstance().engage(this, new KillswitchApi()
        {
            @Override
            public void startKillSwitchRequest(KillSwitchCallback callback)
            {
                // Reads the activity field rather than a copy, so info set later by onNewIntent is
                // what gets converted.
                callback.onKillSwitchInfoReceived(wrapBootstrapAlertInfoToKillSwitchInfo(bootstrapAlertInfo));
            }
        }, 2, callback);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        bootstrapAlertInfo = (BootstrapAlertInfo) intent.getSerializableExtra(KILLSWITCH_BOOSTRAP_ALERT_INFO);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Killswitch.getInstance().removeCallback(callback);
    }

    private KillswitchInfo wrapBootstrapAlertInfoToKillSwitchInfo(BootstrapAlertInfo bootstrapAlertInfo)
    {
        KillswitchInfo killSwitchInfo = new KillswitchInfo();
        KillswitchAction killswitchAction;
        // Maps the dismiss action: CONTINUE becomes ALERT, QUIT becomes KILL, and any other value
        // falls to OK, which the callback handles the same way as ALERT.
        switch (bootstrapAlertInfo.getDismissAction())
        {
            case CONTINUE:
                killswitchAction = KillswitchAction.ALERT;
                break;
            case QUIT:
                killswitchAction = KillswitchAction.KILL;
                break;
            default:
                killswitchAction = KillswitchAction.OK;
        }
        killSwitchInfo.setAction(killswitchAction);
        killSwitchInfo.setMessage(bootstrapAlertInfo.getMessage());

        List<KillswitchInfo.Button> buttons = new ArrayList<KillswitchInfo.Button>();
        for (BootstrapAlertButton bootstrapAlertButton : bootstrapAlertInfo.getButtons())
        {
            KillswitchInfo.Button button = new KillswitchInfo.Button();
            button.setLabel(bootstrapAlertButton.getLabel());
            button.setUrl(bootstrapAlertButton.getUrl());

            // Only URL buttons keep their type, and every other button type becomes CANCEL. Label
            // and URL are copied in both cases.
            switch(bootstrapAlertButton.getButtonType())
            {
                case URL:
                    button.setType(KillswitchButtonType.URL);
                    break;
                default:
                    button.setType(KillswitchButtonType.CANCEL);
                    break;
            }

            buttons.add(button);
        }
        killSwitchInfo.setButtons(buttons);
        return killSwitchInfo;
    }

    private void resetBootstrapInfo()
    {
        bootstrapInfoController.resetBootstrapAlertInfo();
    }

    /**
     * Created with the instance, before onCreate runs, so it is already set when passed to engage
     * and when removed in onDestroy.
     */
    private Killswitch.KillswitchCallbackAdapter callback = new Killswitch.KillswitchCallbackAdapter()
    {
        @Override
        public void onOk()
        {
            resetBootstrapInfo();
            finish();
        }

        @Override
        public void onAlert()
        {
            resetBootstrapInfo();
            finish();
        }

        // Unlike onOk and onAlert, this does not reset the stored bootstrap alert info before
        // finishing.
        @Override
        public void onKill()
        {
            finish();
        }
    };
}
