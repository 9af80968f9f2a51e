package ca.evtara.fiberemote.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.downloadandgo.Download;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.vod.fake.FakeVodAssets;
import ca.evtara.fiberemote.core.vod.impl.VodAssetImpl;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Download and Go: a download asked of the app's download manager goes through the fake
 * downloader to its background download service, which the system starts and binds as a device
 * does; once the service has run its simulated download, the asset is in the store of downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class FakeDownloaderImplTest
{
    @Test
    public void downloadedAssetReachesTheDownloadStore() throws Exception
    {
        MediaJobsDriver app = new MediaJobsDriver().start();
        // The system's side: the service that the downloader binds is this one.
        ServiceController<FakeBackgroundDownloadServiceImpl> service = Robolectric.buildService(FakeBackgroundDownloadServiceImpl.class).create();
        ComponentName serviceName = new ComponentName(app.application(), FakeBackgroundDownloadServiceImpl.class);
        shadowOf(app.application()).setComponentNameAndServiceForBindService(serviceName, service.get().onBind(new Intent()));

        final DownloadManager downloadManager = EnvironmentFactory.currentServiceFactory.provideDownloadManager();
        final VodAssetImpl asset = FakeVodAssets.Movies.Gravity.vodAsset;
        downloadManager.startDownload(asset, 0);
        Intent started = null;
        for (int step = 0; started == null && step < 50; step++)
        {
            app.run(1);
            started = shadowOf(app.application()).getNextStartedService();
        }
        assertNotNull("The downloader started no service", started);
        assertEquals(serviceName, started.getComponent());
        service.withIntent(started).startCommand(0, 1);

        assertTrue("The download did not finish", app.runUntil(() -> isInStore(downloadManager, asset.getAssetId()), 60));
    }

    private static boolean isInStore(DownloadManager downloadManager, String assetId)
    {
        List<Download> downloads = SCRATCHObservableUtil.capture(downloadManager.downloadStore()).get();
        for (Download download : downloads)
        {
            if (assetId.equals(download.getPlayable().getAssetId()))
            {
                return true;
            }
        }
        return false;
    }
}
