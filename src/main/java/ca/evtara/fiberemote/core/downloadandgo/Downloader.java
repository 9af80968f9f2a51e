/*
 * Starts a download from a session item, or deletes one by asset and account id.
 */
package ca.evtara.fiberemote.core.downloadandgo;

public interface Downloader
{

    ActiveDownload startDownload(PlaybackDownloadSessionItem playbackDownloadSessionItem, int maxBandwidth);

    void deleteDownload(String assetId, String currentTvAccountId);

}
