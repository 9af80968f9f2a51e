/*
 * Wraps a background download service as an ActiveDownload handle. Pause, resume and stop are
 * forwarded only while a service is attached and reports an active download; until
 * setBackgroundDownloadService is called they do nothing. Service callbacks become events on two
 * observables, one for progress and one for completion. The completion observable also fires with
 * a failed result when stop is called on an active download.
 */
package ca.evtara.fiberemote.download;

import ca.evtara.fiberemote.core.downloadandgo.ActiveDownload;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class ActiveDownloadImpl implements ActiveDownload, BackgroundDownloadService.DownloadServiceListener {

	private BackgroundDownloadService backgroundDownloadService;
	private SCRATCHObservableImpl<DownloadProgressInfo> downloadProgress = new SCRATCHObservableImpl<DownloadProgressInfo>(true);
	private SCRATCHObservableImpl<DownloadResult> downloadComplete = new SCRATCHObservableImpl<DownloadResult>(true);

	public void setBackgroundDownloadService(BackgroundDownloadService backgroundDownloadService) {
		Validate.notNull(backgroundDownloadService);
		this.backgroundDownloadService = backgroundDownloadService;
		// Registers this object as the service's listener, so progress, completion and error
		// callbacks flow into the observables below.
		this.backgroundDownloadService.setListener(this);
	}

	private boolean isBackgroundDownloadServiceActive() {
		return (backgroundDownloadService != null && backgroundDownloadService.isDownloadActive());
	}

	@Override
	public void pause() {
		if (isBackgroundDownloadServiceActive()) {
			backgroundDownloadService.pause();
		}
	}

	@Override
	public void resume() {
		if (isBackgroundDownloadServiceActive()) {
			backgroundDownloadService.resume();
		}
	}

	@Override
	public void stop() {
		if (isBackgroundDownloadServiceActive()) {
			backgroundDownloadService.stop();
			// A manual stop is reported as an unsuccessful result, so completion subscribers also
			// learn of cancelled downloads.
			downloadComplete.notifyEvent(new ActiveDownload.DownloadResult(false));
		}
	}

	@Override
	public SCRATCHObservable<DownloadResult> onDownloadCompleted() {
		return downloadComplete;
	}

	@Override
	public boolean isPaused() {
		// Reports false when no service is attached or the service is not active, whatever its
		// paused flag says.
		return (isBackgroundDownloadServiceActive()) ? backgroundDownloadService.isDownloadPaused() : false;
	}

	@Override
	public void onDownloadComplete() {
		downloadComplete.notifyEvent(new ActiveDownload.DownloadResult(true));
	}

	@Override
	public void onDownloadError(int code, String message) {
		downloadComplete.notifyEvent(new ActiveDownload.DownloadResult(false, code, message));
	}

	@Override
	public void onDownloadProgress(long downloadedSize, long totalSize, float progress) {
		downloadProgress.notifyEvent(new ActiveDownload.DownloadProgressInfo(progress, downloadedSize, totalSize));
	}

}
