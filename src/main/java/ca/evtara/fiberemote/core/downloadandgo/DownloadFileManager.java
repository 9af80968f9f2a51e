package ca.evtara.fiberemote.core.downloadandgo;

/**
 * Facade for the persistence manager of the download services
 */
public interface DownloadFileManager {

    /**
     * Load methods fill the object passed in instead of returning a new one; the account id
     * selects per-account files.
     */
    void loadDownloadQueue(DownloadQueue downloadQueue, String accountId);

    void saveDownloadQueue(DownloadQueue downloadQueue, String accountId);

    void loadDownloadStore(DownloadStore downloadStore, String accountId);

    void saveDownloadStore(DownloadStore downloadStore, String accountId);

}
