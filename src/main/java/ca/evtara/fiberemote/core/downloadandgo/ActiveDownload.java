package ca.evtara.fiberemote.core.downloadandgo;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface ActiveDownload {

    /**
     * Suspend the active download entry.
     */
    void pause();

    /**
     * Start/resume a suspended download.
     */
    void resume();

    /**
     * Stop/cancel current download.
     */
    void stop();

    /**
     * Used to check if the download is suspended.
     *
     * @return true if paused
     */
    boolean isPaused();

    /**
     * Notify the completion of the download.
     *
     * @return listenable event
     */
    SCRATCHObservable<DownloadResult> onDownloadCompleted();

    /**
     * Outcome delivered by onDownloadCompleted. errorCode and errorMessage are only meaningful
     * when success is false.
     */
    class DownloadResult {
        public boolean success;
        public int errorCode;
        public String errorMessage;

        public DownloadResult(boolean success) {
            // When only success is known, the code is 0 and the message is null.
            this(success, 0, null);
        }

        public DownloadResult(boolean success, int errorCode, String errorMessage) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * The three values are stored as given. Nothing here keeps progress consistent with
     * currentSize and totalSize.
     */
    class DownloadProgressInfo {
        public float progress;
        public long currentSize;
        public long totalSize;

        public DownloadProgressInfo(float progress, long currentSize, long totalSize) {
            this.progress = progress;
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }
    }

}
