/*
 * Copies stored pairings from a former app into this app's own files, once, by binding to that
 * app's migration service. internalRun decides whether to migrate and starts the bind. The result
 * then arrives asynchronously in onServiceConnected, which decodes the Base64 text as UTF-8,
 * overwrites the private file and reports success or an error. A private preferences flag records
 * that the migration ran, and success and cancel both pass through unbindRemoteService.
 */
package ca.evtara.fiberemote.migration.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteClient;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This operation will migrate the companionstbs.dat content of the old application,
 * read through its remote service, to the data folder of the new one
 */
public class MigratePairingOperation extends SCRATCHBaseOperation<SCRATCHNoContent>
{

    private final Context context;
    private final SharedPreferences sharedPreferences;
    /**
     * Set from the result of bindService. It guards unbinding, since unbinding a connection that
     * was never bound throws.
     */
    private boolean isRemoteServiceBound = false;
    private final String oldApplicationPackage;

    public MigratePairingOperation(Context context, String oldApplicationPackage) {
        this.context = context;
        this.oldApplicationPackage = oldApplicationPackage;
        this.sharedPreferences = context.getSharedPreferences(MigratePairingOperation.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    protected void internalRun()
    {
        boolean hasMigrated = sharedPreferences.getBoolean("hasMigrated", false);
        // Nothing is bound when the migration has already run or when ZeroPage is active; both
        // cases report success at once.
        if (!hasMigrated && !ZeroPageRemoteClient.isZeroPage())
        {
            if (context.getPackageName().equals(oldApplicationPackage))
            {
                // the old package is this application, so there is nothing to migrate
                dispatchSuccess(SCRATCHNoContent.sharedInstance());
            }
            else
            {
                Intent serviceIntent = new Intent();

                // Explicitly set the component, not just the action
                serviceIntent.setComponent(new ComponentName(oldApplicationPackage, MigrationRemoteServiceImpl.class.getName()));
                serviceIntent.setAction(MigrationRemoteService.class.getName());
                // The operation stays pending until the connection callback reports.
                isRemoteServiceBound = context.bindService(serviceIntent, authenticationServiceConnection, Context.BIND_AUTO_CREATE);

                if (isRemoteServiceBound == false)
                {
                    dispatchOperationResultWithError(new SCRATCHError(-1, "Cannot bind to remote service"));
                }
            }
        }
        else
        {
            dispatchSuccess(SCRATCHNoContent.sharedInstance());
        }
    }

    @Override
    protected void dispatchSuccess(SCRATCHNoContent successValue)
    {
        // Unbinds before reporting, so every success path releases the connection. On the early
        // paths, where nothing was bound, the flag keeps this a no-op.
        unbindRemoteService();
        super.dispatchSuccess(successValue);
    }

    @Override
    public void cancel()
    {
        super.cancel();
        unbindRemoteService();
    }

    private void unbindRemoteService()
    {
        if (isRemoteServiceBound)
        {
            context.unbindService(authenticationServiceConnection);
        }
    }

    private ServiceConnection authenticationServiceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            MigrationRemoteService migrationRemoteService = MigrationRemoteService.Stub.asInterface(service);
            try
            {
                String b64pairings = migrationRemoteService.getJsonStoredPairings();
                // The old app's service Base64-encodes the file's UTF-8 bytes, and this line
                // reverses that.
                String pairings = new String(Base64.decode(b64pairings, Base64.DEFAULT), "UTF-8");
                new Gson();

                // MODE_PRIVATE replaces any existing file content with the migrated pairings.
                FileOutputStream fos = context.openFileOutput("companionstbs.dat", Context.MODE_PRIVATE);
                fos.write(pairings.getBytes());
                fos.flush();
                fos.close();
                dispatchSuccess(SCRATCHNoContent.sharedInstance());
            }
            catch (RemoteException | IOException ex)
            {
                Crashlytics.logException(ex);
                // Unbinds here because the error dispatch does not go through the overridden
                // dispatchSuccess.
                unbindRemoteService();
                dispatchOperationResultWithError(new SCRATCHError(-1, "Cannot read pairings from remote service"));
            }

            // Runs after both outcomes, so a later run skips the migration whether this copy
            // succeeded or failed.
            sharedPreferences.edit().putBoolean("hasMigrated", true).apply();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };
}
