package ca.evtara.fiberemote.core.pvr.storage;

/**
 * Used to be notified when an update to the PVR storage information has occurred.
 */
public interface PvrStorageInfoListener
{
    /**
     * Also called with null when a refresh fails or is cancelled.
     */
    void onPvrStorageInfoUpdated(PvrStorageInfo pvrStorageInfo);
}
