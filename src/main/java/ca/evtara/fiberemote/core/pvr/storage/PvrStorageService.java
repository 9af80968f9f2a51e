/*
 * Lets listeners register for storage updates, gives the latest storage info, and exposes a
 * scheduled task that refreshes it.
 */
package ca.evtara.fiberemote.core.pvr.storage;

import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

/**
 * This service provides PVR storage information.
 */
public interface PvrStorageService
{
    void subscribePvrStorageInfoUpdated(PvrStorageInfoListener pvrStorageInfoListener);

    void unSubscribePvrStorageInfoUpdated(PvrStorageInfoListener pvrStorageInfoListener);

    PvrStorageInfo getPvrStorageInfo();

    ScheduledTask getRefreshPvrStorageInfoTask();
}
