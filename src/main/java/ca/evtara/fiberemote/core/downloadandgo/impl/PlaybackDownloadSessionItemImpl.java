/*
 * Turns a download item into a session item by copying six of its values through the inherited
 * setters. It also holds three extra strings that callers set on their own after construction.
 */
package ca.evtara.fiberemote.core.downloadandgo.impl;

import ca.evtara.fiberemote.core.downloadandgo.PlaybackDownloadSessionItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItemImpl;

/**
 * Adds the session fields cytetorUrl, userToken and ownerId to a download item. The constructor does
 * not fill them, so they stay null until their setters are called.
 */
public class PlaybackDownloadSessionItemImpl extends PlaybackDownloadItemImpl implements PlaybackDownloadSessionItem {
    
    private String cytetorUrl;
    private String userToken;
    private String ownerId;
    
    /**
     * The source item is not kept, only the values read from it, so replacing a value on it later
     * does not change this item. A null source fails on the first accessor call.
     */
    public PlaybackDownloadSessionItemImpl(PlaybackDownloadItem playbackSessionItem) {
        
        setDownloadId(playbackSessionItem.downloadId());
        setCytetorMediaId(playbackSessionItem.cytetorMediaId());
        setState(playbackSessionItem.state());
        setPlayToken(playbackSessionItem.playToken());
        setDownloadPolicy(playbackSessionItem.downloadPolicy());
        setCdnUrl(playbackSessionItem.cdnUrl());

    }

    public String cytetorUrl() {
        return cytetorUrl;
    }

    public void setCytetorUrl(String cytetorUrl) {
        this.cytetorUrl = cytetorUrl;
    }

    public String userToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String ownerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

}
