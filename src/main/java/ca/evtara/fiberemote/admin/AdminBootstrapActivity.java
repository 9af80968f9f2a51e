/*
 * Boot activity subclass that, once application initialization completes, opens the admin
 * configuration screen and finishes itself, so the boot screen does not stay on the back stack.
 */
package ca.evtara.fiberemote.admin;

import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.FibeRemoteApplicationInitializationResult;
import ca.evtara.fiberemote.boot.BootstrapActivity;

@SuppressWarnings("PMD.AvoidTrailingComment")
public class AdminBootstrapActivity extends BootstrapActivity {

    /**
     * We redirect the flow into the Admin configuration Activity.
     */
    @Override
    protected void onFibeRemoteApplicationInitialized(FibeRemoteApplicationInitializationResult applicationInitializationResult) {
        startActivity(new Intent(this, AdminConfigurationActivity.class));
        finish();
    }

    public static Intent newIntent(Context context) {
        final Intent intent = new Intent(context, AdminBootstrapActivity.class);
        // NEW_TASK lets a non-activity context, such as a service or the application, start this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
