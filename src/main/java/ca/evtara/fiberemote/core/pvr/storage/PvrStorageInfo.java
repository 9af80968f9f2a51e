package ca.evtara.fiberemote.core.pvr.storage;

/**
 * Information regarding PVR storage usage
 */
public interface PvrStorageInfo
{
    /**
     * The total storage in bytes
     *
     * @return the total storage
     */
    long getTotalBytes();

    /**
     * Hours left of recording on a SD show
     *
     * @return how much SD left
     */
    int getSdHoursLeft();

    /**
     * Hours left of recording on a HD show
     *
     * @return how much HD left
     */
    int getHdHoursLeft();

    /**
     * The percentage of used storage
     *
     * @return the percentage of used storage
     */
    int getPercentSpaceUsed();
}
