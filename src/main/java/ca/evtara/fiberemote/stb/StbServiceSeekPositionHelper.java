/*
 * Estimates the current seek position between updates from the set-top box. refresh stores the
 * reported position, the asset type and the current time, and resets the offset. getSeekPosition
 * then adds to the offset the factor StbUtil derives from the seek speed and asset type,
 * multiplied by the milliseconds elapsed since the last update.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.stb.utils.StbUtil;

public class StbServiceSeekPositionHelper {
    private long lastSeekUpdateTime;
    private long currentSeekPosition;
    private long currentSeekOffset;
    private String currentAssetType;

    public StbServiceSeekPositionHelper() {
        lastSeekUpdateTime = System.currentTimeMillis();
        currentSeekPosition = 0L;
        currentSeekOffset = 0L;
        currentAssetType = "";
    }

    public long getSeekPosition(int currentSeekSpeed) {
        long timeSinceLastUpdate = System.currentTimeMillis() - lastSeekUpdateTime;
        // The offset grows only once at least a second has passed, so calls made within the same
        // second return the same value. The earlier timestamp is kept until then. Because of the
        // absolute value, a clock jump back of a second or more also triggers an update, with a
        // negative elapsed time.
        if (Math.abs(timeSinceLastUpdate) >= 1000) {
            lastSeekUpdateTime = System.currentTimeMillis();
            currentSeekOffset += StbUtil.getStbSpeedFromSeekSpeed(currentSeekSpeed, currentAssetType) * timeSinceLastUpdate;
        }
        return (currentSeekPosition + currentSeekOffset);
    }

    public void refresh(String seekPosition, String currentAssetType) {
        lastSeekUpdateTime = System.currentTimeMillis();
        currentSeekPosition = StbUtil.getElapsedTimeInMillisFromSeekPosition(seekPosition);
        currentSeekOffset = 0L;
        this.currentAssetType = currentAssetType;
    }
}
