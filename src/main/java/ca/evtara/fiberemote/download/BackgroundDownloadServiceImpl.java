/*
 * Runs a media download as an Android IntentService driven by an ImcManager. The first intent
 * builds the manager's configuration from the session item and maxBandwidth extras and starts
 * initialization. Once the device registers, a per-media folder is created and a player is set up;
 * when the player is ready, a one-second timer reports progress by summing file sizes on disk.
 * State code 10, errors and user media call errors each stop the download and notify the listener.
 */
package ca.evtara.fiberemote.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceView;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.downloadandgo.PlaybackDownloadSessionItem;

import com.cytetor.android.imc.IMCConf;
import com.cytetor.android.imc.ImcManager;
import com.cytetor.android.imc.ImcManagerListener;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundDownloadServiceImpl extends IntentService implements BackgroundDownloadService, ImcManagerListener {

	private IBinder binder = new DownloadServiceBinder();

	/**
	 * Set true only in onPlayReady and back to false in stop; ActiveDownloadImpl uses it to decide
	 * whether to forward commands.
	 */
	private boolean downloadActive = false;
	private boolean paused = false;

	private Timer progressTimer = new Timer();
	private ImcManager imcManager;
	private PlaybackDownloadSessionItem playbackDownloadSessionItem;
	private DownloadServiceListener listener;
	/**
	 * Static, so the guard holds per process across service instances; onDestroy clears it so a
	 * later intent can start a new download.
	 */
	private static boolean instanceCreated = false;

	String dataDirectoryPath;

	public BackgroundDownloadServiceImpl() {
		super("fonseDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		//only set up the ImcManager once per process
		if (!instanceCreated) {
			instanceCreated = true;
			Bundle extras = intent.getExtras();
			// The intent must carry a playbackDownloadSessionItem extra; maxBandwidth falls back
			// to 0 when absent, per Bundle.getInt.
			playbackDownloadSessionItem = (PlaybackDownloadSessionItem) extras.get("playbackDownloadSessionItem");
			final IMCConf imcConf = new IMCConf(playbackDownloadSessionItem.cytetorUrl(), playbackDownloadSessionItem.ownerId(), playbackDownloadSessionItem.userToken());
			imcConf.setMaxBandwidth(extras.getInt("maxBandwidth"));
			if (StringUtils.isNotEmpty(playbackDownloadSessionItem.cdnUrl())) {
				imcConf.setCdnUrl(playbackDownloadSessionItem.cdnUrl());
			}
			imcManager = new ImcManager(getApplicationContext(), imcConf);
			imcManager.setListener(this);
			imcManager.init();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
		instanceCreated = false;
	}

	@Override
	public void onInitCompleted() {
		//create path and pass as data directory
		dataDirectoryPath = buildAssetFilePath(this, playbackDownloadSessionItem.cytetorMediaId(), playbackDownloadSessionItem.userToken());

		// mediaLocalPath keeps the folder given to the player, while dataDirectoryPath is extended
		// below to the media-specific subpath that getDownloadedSize measures.
		String mediaLocalPath = dataDirectoryPath;
		File dir = new File(mediaLocalPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		//append the mediaId
		dataDirectoryPath += "/" + playbackDownloadSessionItem.cytetorMediaId();
		imcManager.createPlayer(1, playbackDownloadSessionItem.cytetorMediaId(), mediaLocalPath, playbackDownloadSessionItem.playToken(), null);
	}

	public static String buildAssetFilePath(Context context, String mediaUid, String userToken) {
		// For example, token u1 and media m1 give <external files dir>/download/u1/m1.
		return context.getExternalFilesDir(null) + "/download/" + userToken + "/" + mediaUid;
	}

	@Override
	public void onPlayReady() {
		downloadActive = true;

		// Ticks start at once and repeat every 1000 ms on the timer's own thread; imcManager is
		// copied to a local because stop may null the field in the meantime.
		progressTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				final ImcManager manager = imcManager;
				if (listener != null && manager != null) {
					//progress is measured from the size of the downloaded files
					long downloadedSize = getDownloadedSize();
					// The fraction is downloaded size over media size: 250 of 1000 bytes gives
					// 0.25.
					listener.onDownloadProgress(downloadedSize, manager.getMediaSize(), (float) downloadedSize / (float) manager.getMediaSize());
				}
			}
		}, 0, 1000);

		imcManager.start();
	}

	/**
	 * A plain file counts by its own length and a folder by the summed length of its direct
	 * children only; a missing path counts as 0.
	 */
	private long getDownloadedSize() {
		File downloadFolder = new File(dataDirectoryPath);
		long downloadedSize = 0;
		if (downloadFolder.exists()) {
			if (!downloadFolder.isDirectory()) {
				downloadedSize = downloadFolder.length();
			} else {
				for (File file : downloadFolder.listFiles()) {
					downloadedSize += file.length();
				}
			}
		}
		return downloadedSize;
	}

	@Override
	public void onInfo(int code, Object arg1, Object arg2) {

	}

	@Override
	public void onStateChanged(int code) {
		switch (code) {
			// Only state code 10 is acted on: it logs completion, stops the service, then notifies
			// the listener.
			case 10:
				Crashlytics.log(Log.INFO, "Download Service", "Download complete");
				stop();
				if (listener != null) {
					listener.onDownloadComplete();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int code, String message) {
		Crashlytics.log(Log.ERROR, "Download Service", "onError " + code + " " + message);
		stop();
		if (listener != null) {
			listener.onDownloadError(code, message);
		}
	}

	@Override
	public void onUserMediaCallError(int code, String message) {
		Crashlytics.log(Log.ERROR, "Download Service", "onUserMediaCallError " + code + " " + message);
		stop();
		if (listener != null) {
			listener.onDownloadError(code, message);
		}
	}

	@Override
	public void stop() {
		// The null check makes stop run once: after the first call imcManager is null, so later
		// calls from callbacks or onDestroy do nothing.
		if (imcManager != null) {
			progressTimer.cancel();
			imcManager.reset();
			imcManager = null;
			stopSelf();
			downloadActive = false;
		}
	}

	@Override
	public void pause() {
		if (imcManager != null) {
			paused = true;
			imcManager.pause();
		}
	}

	@Override
	public void resume() {
		if (imcManager != null) {
			paused = false;
			imcManager.resume();
		}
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

	}

	@Override
	public void onMarkerFound(String msg) {
	}

	@Override
	public void onBitrateChanged(int bitrate) {
	}

	@Override
	public void onSuccess(String msg) {
	}

	@Override
	public void onMediaTypeChanged(int mediaType) {
	}

	@Override
	public void onSurfaceViewCreated(SurfaceView surfaceView) {
	}

	@Override
	public void onDeviceRegistered() {
		// Device registration triggers creation of the download folder and the player.
		onInitCompleted();
	}

	@Override
	public void onMdsToken(String newMdsToken, long expireTimeInMillis) {
	}

	@Override
	public void onMdsTokenError(int errorCode, String errorMessage) {
	}

	@Override
	public void onOutOfHomeBlockedChanged(boolean outOfHomeNotPossible) {
	}
}
