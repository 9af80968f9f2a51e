/*
 * Simulates a background download without any network. The first intent per process marks the
 * download active and starts a one-second timer that adds 0.03 to progress on each unpaused tick.
 * Once progress passes 0.99 it stops itself and reports completion. Its binder hands out the
 * service so a bound client can attach to it.
 */
package ca.evtara.fiberemote.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class FakeBackgroundDownloadServiceImpl extends IntentService implements BackgroundDownloadService {

	private IBinder binder = new DownloadServiceBinder();
	private boolean downloadActive = false;
	private boolean paused = false;
	private Timer progressTimer = new Timer();
	private DownloadServiceListener listener;
	private static boolean instanceCreated = false;

	public FakeBackgroundDownloadServiceImpl() {
		super("fakeFonseDownloadService");
	}

	/**
	 * Shared with the timer thread; it only grows, and the reported sizes are always 0.
	 */
	float progress = 0;

	@Override
	protected void onHandleIntent(Intent intent) {

		//only start the simulated download once per process
		if (!instanceCreated) {
			instanceCreated = true;
			downloadActive = true;

			progressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (listener != null && paused == false) {
						// The sum passes 0.99 after roughly 33 to 34 unpaused ticks; paused ticks
						// leave it unchanged.
						listener.onDownloadProgress(0, 0, progress += 0.03f);
						if (progress > 0.99f) {
							stop();
							listener.onDownloadComplete();
						}
					}
				}
			}, 0, 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
		instanceCreated = false;
	}

	@Override
	public void stop() {
		// There is no guard here, so each call cancels the timer and asks the service to stop
		// again.
		progressTimer.cancel();
		stopSelf();
		downloadActive = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	@Override
	public boolean isDownloadActive() {
		return downloadActive;
	}

	@Override
	public boolean isDownloadPaused() {
		return paused;
	}

	@Override
	public void setListener(DownloadServiceListener listener) {
		this.listener = listener;
	}

	public class DownloadServiceBinder extends Binder {
		public BackgroundDownloadService getService() {
			return FakeBackgroundDownloadServiceImpl.this;
		}
	}
}
