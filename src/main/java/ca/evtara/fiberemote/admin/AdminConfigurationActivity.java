/*
 * Admin screen that hosts the configuration fragment full-window. Its options menu has a restart
 * item that clears the onboarding flag and relaunches the app. It also offers navigation helpers
 * that the fragment calls. Routes replace the fragment in place and add a back-stack entry, while
 * integration tests and logs open separate activities.
 */
package ca.evtara.fiberemote.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.integration.IntegrationTestsActivity;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import javax.inject.Inject;

public class AdminConfigurationActivity extends BaseFragmentActivity {

    @Inject
    ApplicationPreferences applicationPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the content root makes the preference fragment fill the whole window.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new AdminConfigurationFragment())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_admin, menu);
        return true;
    }

    @SuppressWarnings("PMD.AvoidAccessorMethodCalls")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        //noinspection AvoidAccessorMethodCalls
        if (id == R.id.action_restart) {
            //Reset onboarding
            applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_ONBOARDING_PREFERENCE_KEY, false);

            // getLaunchIntentForPackage returns the package's launcher intent, so the restart goes
            // through the normal entry activity.
            Intent startActivity = getBaseContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());

            // CLEAR_TASK together with NEW_TASK drops the current task, so the launch activity
            // starts at the root of a fresh task.
            startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK); //NOSONAR

            startActivity(startActivity);
            // Killing this process right after the launch intent is queued makes the relaunched
            // app run in a new process instead of reusing in-memory state.
            android.os.Process.killProcess(android.os.Process.myPid());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void gotoRoutes() {
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new AdminRoutesFragment())
                .addToBackStack("")
                .commit();

    }

    public void gotoIntegrationTests() {
        Intent intent = new Intent(this, IntegrationTestsActivity.class);
        startActivity(intent);
    }

    public void gotoLogs() {
        Intent intent = new Intent(this, AdminLogsActivity.class);
        startActivity(intent);
    }
}
