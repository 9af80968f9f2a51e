/*
 * Derives PVR storage figures from two byte counts, total and free, which start at 0 and are set
 * only through the protected fields. Remaining recording time comes from dividing free megabytes
 * by a fixed per-minute rate for SD or HD, and hours come from those minutes.
 */
package ca.evtara.fiberemote.core.pvr.storage;

import java.io.Serializable;

public class BasePvrStorageInfo implements PvrStorageInfo, Serializable
{
    protected long totalBytes = 0;
    protected long freeBytes = 0;

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }

    public int getSdMinutesLeft() {
        int minutesLeft = 0;

        if (totalBytes > 0) {
            // A zero total gives 0 minutes whatever freeBytes holds.
            minutesLeft = getMinutesLeft(19.15);
        }

        return minutesLeft;
    }

    public int getHdMinutesLeft() {
        int minutesLeft = 0;

        if (totalBytes > 0) {
            minutesLeft = getMinutesLeft(48.35);
        }

        return minutesLeft;
    }

    @Override
    public int getSdHoursLeft() {
        int minutesLeft = getSdMinutesLeft();

        return minutesLeft > 0 ? minutesLeft / 60 : 0;
    }

    @Override
    public int getHdHoursLeft() {
        int minutesLeft = getHdMinutesLeft();

        return minutesLeft > 0 ? minutesLeft / 60 : 0;
    }

    @Override
    public int getPercentSpaceUsed() {
        long spaceUsed = totalBytes - freeBytes;
        int percentSpaceUsed = 0;

        if (totalBytes > 0) {
            percentSpaceUsed = (int) Math.floor((100.0 * spaceUsed) / totalBytes);
        }

        return percentSpaceUsed;
    }

    private int getMinutesLeft(double converterValue) {
        // Example: 100 MiB free at the SD rate gives ceil(100 / 19.15) = 6 minutes, and
        // getSdHoursLeft then returns 6 / 60 = 0.
        float freeMB = freeBytes / (1024.0f * 1024.0f);
        return (int) Math.ceil(freeMB / converterValue);
    }
}
