/*
 * Defines how a background download is controlled (stop, pause, resume, state queries) and the
 * listener through which it reports progress, completion and errors.
 */
package ca.evtara.fiberemote.download;

public interface BackgroundDownloadService {

	void stop();
	void pause();
	void resume();
	boolean isDownloadActive();
	boolean isDownloadPaused();

	void setListener(DownloadServiceListener listener);

	interface DownloadServiceListener
	{
		void onDownloadProgress(long downloadedSize, long totalSize, float progress);
		void onDownloadComplete();
		void onDownloadError(int code, String message);
	}
}
