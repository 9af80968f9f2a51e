/*
 * Serves this app's stored pairings file to another app through a bound service. The content is
 * returned as Base64 of the UTF-8 text, which the migrating side decodes the same way. Any read
 * failure returns an encoded empty JSON list instead of an error.
 */
package ca.evtara.fiberemote.migration.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.dralanor.org.apache.commons.io.IOUtils;

import io.fabric.sdk.android.Fabric;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MigrationRemoteServiceImpl extends Service
{

    private IBinder binder = new MigrationRemoteService.Stub()
    {

        @Override
        public String getJsonStoredPairings() throws RemoteException
        {
            String json;
            FileInputStream fos = null;
            try
            {
                fos = openFileInput("companionstbs.dat");
                json = IOUtils.toString(fos);
                json = Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT);
            }
            catch (IOException ex)
            {
                // A missing file is not logged; only other read errors are. Both cases fall back
                // to an empty JSON list.
                if (!(ex instanceof FileNotFoundException))
                {
                    Fabric.getLogger().e("MigrationRemoteService", "Error while reading pairing stored file.", ex);
                }

                json = Base64.encodeToString("[]".getBytes(), Base64.DEFAULT);
            }
            finally
            {
                // Close failures are ignored because the result has already been set.
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            return json;
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        // Every bind receives this same binder instance.
        return binder;
    }
}
