/*
 * Starts simulated downloads by binding to and starting the fake background service. It returns an
 * ActiveDownloadImpl that is wired to the service once the binding connects. Only one download is
 * tracked, and starting another first unbinds the previous one. When the download completes or is
 * stopped, a one-shot subscription unbinds the service.
 */
package ca.evtara.fiberemote.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import ca.evtara.fiberemote.core.downloadandgo.ActiveDownload;
import ca.evtara.fiberemote.core.downloadandgo.Downloader;
import ca.evtara.fiberemote.core.downloadandgo.PlaybackDownloadSessionItem;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class FakeDownloaderImpl implements Downloader {

	private ServiceConnection serviceConnection;
	private Context context;
	private ActiveDownloadImpl activeDownload;
	private SCRATCHObservable.Token onDownloadCompletedToken;

	public FakeDownloaderImpl(Context context) {
		Validate.notNull(context);
		this.context = context;
	}

	@Override
	public ActiveDownload startDownload(PlaybackDownloadSessionItem playbackDownloadSessionItem, int maxBandwidth) {
		// Releases the previous binding and cancels its pending completion subscription before
		// replacing it.
		if (activeDownload != null) {
			free();
			SCRATCHCancelableManager.safeCancel(onDownloadCompletedToken);
		}
		activeDownload = new ActiveDownloadImpl();
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The service is attached only if the binder is the fake service's binder; with
				// any other binder the download stays unattached and its commands do nothing.
				if (service instanceof FakeBackgroundDownloadServiceImpl.DownloadServiceBinder) {
					FakeBackgroundDownloadServiceImpl.DownloadServiceBinder binder = (FakeBackgroundDownloadServiceImpl.DownloadServiceBinder) service;
					activeDownload.setBackgroundDownloadService(binder.getService());
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		final Intent downloadIntent = new Intent(context, FakeBackgroundDownloadServiceImpl.class);
		// Binding alone only creates the service; startService also delivers the intent to
		// onHandleIntent, which starts the simulated download.
		context.bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		context.startService(downloadIntent);
		// Fires on the first completion result, whether success, error or stop, and then frees the
		// binding.
		onDownloadCompletedToken = activeDownload.onDownloadCompleted().subscribeOnce(new SCRATCHObservable.Callback<ActiveDownload.DownloadResult>() {
			@Override
			public void onEvent(SCRATCHObservable.Token subscriptionToken, ActiveDownload.DownloadResult eventData) {
				free();
			}
		});
		return activeDownload;
	}

	private void free() {
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
			serviceConnection = null;
		}
		activeDownload = null;
	}

	@Override
	public void deleteDownload(String mediaUID, String userToken) {


	}
}
