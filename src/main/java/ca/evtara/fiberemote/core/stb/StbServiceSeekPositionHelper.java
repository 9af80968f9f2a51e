package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.stb.utils.StbUtil;

public class StbServiceSeekPositionHelper {

    private long lastSeekUpdateTime = System.currentTimeMillis();
    private long currentSeekPosition = 0;
    private long currentSeekOffset = 0;
    private String currentAssetType = "";

    /**
     * Retrieve the current play time in milliseconds from now and seek speed
     *
     * @param seekSpeed current seek speed
     *
     * @return the seek position in milliseconds
     */
    public long getSeekPosition(final int seekSpeed) {
        final long timeSinceLastUpdate = System.currentTimeMillis() - lastSeekUpdateTime;
        // Elapsed time is folded in only after at least a second has passed, in either direction,
        // so calls within a second return the same value. Example: 1500 ms at a speed multiplier
        // of 2 adds 3000 ms.
        if (Math.abs(timeSinceLastUpdate) >= 1000L) {
            lastSeekUpdateTime = System.currentTimeMillis();
            currentSeekOffset += StbUtil.getStbSpeedFromSeekSpeed(seekSpeed, currentAssetType) * timeSinceLastUpdate;
        }
        return currentSeekPosition + currentSeekOffset;
    }

    /**
     * Update position of elapsed time
     *
     * @param seekPosition new seek position reported by the STB
     * @param assetType    type of asset played on STB
     */
    public void refresh(final String seekPosition, final String assetType) {
        // Restarts extrapolation from the position the STB reported, dropping any accumulated
        // offset.
        lastSeekUpdateTime = System.currentTimeMillis();
        currentSeekPosition = StbUtil.getElapsedTimeInMillisFromSeekPosition(seekPosition);
        currentSeekOffset = 0;
        currentAssetType = assetType;
    }

}
