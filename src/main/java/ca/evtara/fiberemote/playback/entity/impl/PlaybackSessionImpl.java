/*
 * Mutable implementation of PlaybackSession. The TV account id is fixed by the constructor and
 * every other field has a setter. Each object field stays null, and the bookmark stays 0, until
 * its setter runs. It does not override equals or hashCode, so two sessions are equal only when
 * they are the same object.
 */
package ca.evtara.fiberemote.playback.entity.impl;

import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;

import java.util.List;

public class PlaybackSessionImpl implements PlaybackSession {

    private String streamingId;
    private String appToken;
    private String cytetorMediaId;
    /**
     * The list is kept by reference, not copied, so the caller and this session share it.
     */
    private List<PlaybackPolicy> policies;
    private String userToken;
    private String cytetorUrl;
    private String ownerId;
    /**
     * Defaults to 0 when the session is built without calling setBookmark.
     */
    private int bookmark;

    /**
     * Settable here but not readable through PlaybackSession.
     */
    private PlaybackSessionType playbackSessionType;
    private String cytetorCdnProfile;
    private String cdnUrl;
    private String tvAccountId;

    /**
     * The account id is the only field with no setter, so it can be set only here. Passing null
     * leaves getTvAccountId returning null.
     */
    public PlaybackSessionImpl(String tvAccountId) {
        this.tvAccountId = tvAccountId;
    }

    @Override
    public String getTvAccountId() {
        return tvAccountId;
    }

    @Override
    public String getStreamingId() {
        return streamingId;
    }

    public void setStreamingId(String streamingId) {
        this.streamingId = streamingId;
    }

    @Override
    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    @Override
    public String getCytetorMediaId() {
        return cytetorMediaId;
    }

    public void setCytetorMediaId(String cytetorMediaId) {
        this.cytetorMediaId = cytetorMediaId;
    }

    @Override
    public List<PlaybackPolicy> getPolicies() {
        return policies;
    }

    public void setPolicies(List<PlaybackPolicy> policies) {
        this.policies = policies;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String getCytetorUrl() {
        return cytetorUrl;
    }

    public void setCytetorUrl(String cytetorUrl) {
        this.cytetorUrl = cytetorUrl;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public int getBookmark() {
        return bookmark;
    }

    /**
     * Stores any int, including negative values, without a range check.
     */
    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setPlaybackSessionType(PlaybackSessionType playbackSessionType) {
        this.playbackSessionType = playbackSessionType;
    }

    @Override
    public String getCytetorCdnProfile() {
        return cytetorCdnProfile;
    }

    public void setCytetorCdnProfile(String cytetorCdnProfile) {
        this.cytetorCdnProfile = cytetorCdnProfile;
    }

    @Override
    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }
}
