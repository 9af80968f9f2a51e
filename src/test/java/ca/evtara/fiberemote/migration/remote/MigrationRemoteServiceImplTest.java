package ca.evtara.fiberemote.migration.remote;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.IBinder;
import android.util.Base64;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A newer install binds this one's migration service by its action and gets the stored pairings,
 * as Base64 of the file the companion SDK keeps them in.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class MigrationRemoteServiceImplTest
{
    @Test
    public void answersWithTheStoredPairings() throws Exception
    {
        Context application = AppUnderTest.application();
        String pairings = "[{\"deviceId\":\"stb-1\",\"friendlyName\":\"Living room\"}]";
        FileOutputStream file = application.openFileOutput("companionstbs.dat", Context.MODE_PRIVATE);
        file.write(pairings.getBytes("UTF-8"));
        file.close();

        IBinder binder = AppUnderTest.bindService(MigrationRemoteService.class.getName());

        String answer = MigrationRemoteService.Stub.asInterface(AppUnderTest.fromAnotherProcess(binder)).getJsonStoredPairings();
        assertEquals(pairings, new String(Base64.decode(answer, Base64.DEFAULT), "UTF-8"));
    }
}
