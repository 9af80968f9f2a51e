/*
 * Read-only view of a bookmark: an asset identifier paired with a playback position in whole
 * seconds.
 */
package ca.evtara.fiberemote.core.vod.operation;

public interface VodBookmark {

    String vodAssetId();
    int bookmarkPositionInSecond();
}
