package ca.evtara.fiberemote.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.downloadandgo.Download;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.downloadandgo.DownloadQueueElement;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.vod.fake.FakeVodAssets;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.main.HomeActivity;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Download and Go: the Download button of an asset's card, opened from Home, starts the download
 * through the fake downloader and its background download service, which the system starts and
 * binds as a device does; the asset is downloading in the download queue, then in the store of
 * downloads once the service has run its simulated download.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class FakeDownloaderImplTest
{
    @Test
    public void downloadStartedFromTheCardReachesTheDownloadStore() throws Exception
    {
        // MOCKS' providers are unpaid and its assets name none: here the account pays for HBO,
        // whose asset Gravity is.
        FakeVodProvider.findVodProviderById("HBO").isSubscribedField = true;
        FakeVodAssets.Movies.Gravity.vodAsset.setProviderId("HBO");
        MediaJobsDriver app = new MediaJobsDriver().start();
        // The system's side: the service that the downloader binds is this one.
        ServiceController<FakeBackgroundDownloadServiceImpl> service = Robolectric.buildService(FakeBackgroundDownloadServiceImpl.class).create();
        ComponentName serviceName = new ComponentName(app.application(), FakeBackgroundDownloadServiceImpl.class);
        shadowOf(app.application()).setComponentNameAndServiceForBindService(serviceName, service.get().onBind(new Intent()));

        // The parental control is unlocked for the session, as after its PIN: the card offers the
        // asset's buttons, not its unlock.
        EnvironmentFactory.currentServiceFactory.provideParentalControlService().unlockSession();
        FragmentActivity home = app.open(HomeActivity.class, HomeActivity.newIntent(app.application())).get();
        app.run(20);
        MediaJobsDriver.tapText(home, "Gravity");
        app.run(30);
        AppUnderTest.tapText(home.getSupportFragmentManager().findFragmentByTag("TAG_CARD").getView(), CoreLocalizedStrings.APP_BUTTON_DOWNLOAD_START.get());
        Intent started = null;
        for (int step = 0; started == null && step < 50; step++)
        {
            app.run(1);
            started = shadowOf(app.application()).getNextStartedService();
        }
        assertNotNull("The card's Download button started no download", started);
        assertEquals(serviceName, started.getComponent());
        service.withIntent(started).startCommand(0, 1);

        final DownloadManager downloadManager = EnvironmentFactory.currentServiceFactory.provideDownloadManager();
        final String assetId = FakeVodAssets.Movies.Gravity.vodAsset.getAssetId();
        assertTrue("The asset is not downloading", app.runUntil(() -> isDownloading(downloadManager, assetId), 10));
        assertTrue("The download did not finish", app.runUntil(() -> isInStore(downloadManager, assetId), 60));

        // Two more are queued, on a new run of the service; deleting the one that downloads
        // starts the one that waits.
        service.destroy();
        final ServiceController<FakeBackgroundDownloadServiceImpl> nextService = Robolectric.buildService(FakeBackgroundDownloadServiceImpl.class).create();
        shadowOf(app.application()).setComponentNameAndServiceForBindService(serviceName, nextService.get().onBind(new Intent()));
        FakeVodAssets.Movies.Looper.vodAsset.setProviderId("HBO");
        FakeVodAssets.Movies.TheWizardOfOz.vodAsset.setProviderId("HBO");
        downloadManager.startDownload(FakeVodAssets.Movies.Looper.vodAsset, 0);
        downloadManager.startDownload(FakeVodAssets.Movies.TheWizardOfOz.vodAsset, 0);
        app.run(5);
        nextService.withIntent(shadowOf(app.application()).getNextStartedService()).startCommand(0, 2);
        assertTrue("The next download is not active", app.runUntil(() -> nextService.get().isDownloadActive(), 10));
        app.run(5);
        downloadManager.deleteDownload(FakeVodAssets.Movies.Looper.vodAsset);
        final String queuedAssetId = FakeVodAssets.Movies.TheWizardOfOz.vodAsset.getAssetId();
        assertTrue("The queued download never started", app.runUntil(() -> isDownloading(downloadManager, queuedAssetId), 10));
    }

    private static boolean isDownloading(DownloadManager downloadManager, String assetId)
    {
        for (DownloadQueueElement element : SCRATCHObservableUtil.capture(downloadManager.downloadQueue()).get())
        {
            if (assetId.equals(element.getPlayable().getAssetId()))
            {
                return element.getDownloadState() == DownloadQueueElement.DownloadState.DOWNLOADING;
            }
        }
        return false;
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
