/*
 * Hosts the alert display screen. newIntent packs the alert info as a serializable extra, and
 * onCreate passes it to a new EASDisplayFragment placed in the content view.
 */
package ca.evtara.fiberemote.eas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

public class EASDisplayActivity extends BaseFragmentActivity
{
    public static Intent newIntent(Context context, EASAlertInfo easAlerts)
    {
        Intent intent = new Intent(context, EASDisplayActivity.class);
        intent.putExtra(EXTRA_ALERTS_INFO, easAlerts);
        return intent;
    }

    /**
     * Key shared by newIntent and onCreate; both must use it for the alert info to arrive.
     */
    private static final String EXTRA_ALERTS_INFO = "extra.alerts.info";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            EASAlertInfo easAlerts = (EASAlertInfo) getIntent().getSerializableExtra(EXTRA_ALERTS_INFO);
            EASDisplayFragment easDisplayFragment = EASDisplayFragment.newInstance(easAlerts);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, easDisplayFragment).commit();
        }
    }
}
