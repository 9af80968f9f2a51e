/*
 * Mutable bookmark value whose public fields are filled directly by the mapper and by the fetch's
 * zero-position default, and read through the VodBookmark getters.
 */
package ca.evtara.fiberemote.core.vod.operation.impl;

import ca.evtara.fiberemote.core.vod.operation.VodBookmark;

/**
 * tvAccounts/{tvAccount}/vodAssetBookmarks
 * [
 *   {
 *     "assetId": "http://bit.ly/assetId/496550",
 *     "position": 594
 *   },
 *   {
 *     "assetId": "http://bit.ly/assetId/503452",
 *     "position": 75
 *   }
 * ]
 *
 */
public class VodBookmarkImpl implements VodBookmark {

    /**
     * Stays null until it is set; the no-argument constructor leaves it null and the position at
     * 0.
     */
    public String vodAssetIdField;
    public int bookmarkPositionInSecondField;

    public VodBookmarkImpl() {
    }

    /**
     * Used where both values are known at creation time, as in the zero-position result of the
     * network-free fetch.
     */
    public VodBookmarkImpl(String vodAssetId, int bookmarkPositionInSecond) {
        this.vodAssetIdField = vodAssetId;
        this.bookmarkPositionInSecondField = bookmarkPositionInSecond;
    }

    @Override
    public String vodAssetId() {
        return this.vodAssetIdField;
    }

    @Override
    public int bookmarkPositionInSecond() {
        return this.bookmarkPositionInSecondField;
    }
}
