package ca.evtara.fiberemote.migration.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A newer install binds this one's migration service by its action and gets the stored pairings,
 * as Base64 of the file the companion SDK keeps them in; at its start, the newer install's
 * MigratePairingOperation binds the older install's service and writes what it answers to its own
 * pairings file. Here both installs are this app and share one data folder: the file is written
 * again with the pairings it held.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class MigrationRemoteServiceImplTest
{
    @Test
    public void answersWithTheStoredPairingsThatTheNewerInstallMigrates() throws Exception
    {
        Context application = AppUnderTest.application();
        String pairings = "[{\"deviceId\":\"stb-1\",\"friendlyName\":\"Living room\"}]";
        FileOutputStream file = application.openFileOutput("companionstbs.dat", Context.MODE_PRIVATE);
        file.write(pairings.getBytes("UTF-8"));
        file.close();

        IBinder binder = AppUnderTest.bindService(MigrationRemoteService.class.getName());

        String answer = MigrationRemoteService.Stub.asInterface(AppUnderTest.fromAnotherProcess(binder)).getJsonStoredPairings();
        assertEquals(pairings, new String(Base64.decode(answer, Base64.DEFAULT), "UTF-8"));

        // The older install, under its own package, declares the same service as this app's manifest.
        String olderInstall = application.getPackageName() + ".older";
        Intent migration = new Intent(MigrationRemoteService.class.getName()).setComponent(new ComponentName(olderInstall, MigrationRemoteServiceImpl.class.getName()));
        shadowOf(AppUnderTest.application()).setComponentNameAndServiceForBindServiceForIntent(migration, migration.getComponent(),
                AppUnderTest.fromAnotherProcess(binder));
        File stored = new File(application.getFilesDir(), "companionstbs.dat");
        stored.setLastModified(0);
        MigratePairingOperation operation = new MigratePairingOperation(application.getApplicationContext(), olderInstall);
        operation.start();
        AppUnderTest.runLooper(5);
        assertTrue(SCRATCHObservableUtil.capture(operation.didFinishEvent()).get().isSuccess());
        assertNotEquals("The pairings file was not written", 0, stored.lastModified());
        assertEquals(pairings, new String(Files.readAllBytes(stored.toPath()), "UTF-8"));

        // The older install's process dies during the call: the migration ends with an error, and
        // the app's start, which waits for it, goes on.
        application.getSharedPreferences(MigratePairingOperation.class.getSimpleName(), Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(AppUnderTest.application()).setComponentNameAndServiceForBindServiceForIntent(migration, migration.getComponent(), new Binder()
        {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
            {
                throw new DeadObjectException();
            }
        });
        MigratePairingOperation failed = new MigratePairingOperation(application.getApplicationContext(), olderInstall);
        failed.start();
        AppUnderTest.runLooper(5);
        SCRATCHOperationResult<SCRATCHNoContent> result = SCRATCHObservableUtil.capture(failed.didFinishEvent()).get();
        assertNotNull("The migration never finished", result);
        assertFalse(result.isSuccess());
    }
}
