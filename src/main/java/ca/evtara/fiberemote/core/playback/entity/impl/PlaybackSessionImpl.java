/*
 * Mutable state for one playback session of a TV account: streaming id, session type, owner and
 * user token, policies, player config, bookmark and offsets, a recording start time and the TBR
 * remaining time. Only the account id is fixed at construction; every other field is set
 * afterwards and may stay null or zero. getBookmark combines two stored values. equals, hashCode
 * and toString leave out the start and end offsets and the npvr asset start time.
 */
package ca.evtara.fiberemote.core.playback.entity.impl;

import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;

import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.List;

public class PlaybackSessionImpl implements PlaybackSession
{
    /**
     * The account id is required and final, so equals and hashCode call its methods without a null
     * test.
     */
    public PlaybackSessionImpl(String tvAccountId)
    {
        Validate.notNull(tvAccountId);
        this.tvAccountId = tvAccountId;
    }

    @Override
    public String getTvAccountId()
    {
        return tvAccountId;
    }

    @Override
    public String getStreamingId()
    {
        return streamingId;
    }

    public void setStreamingId(String streamingId)
    {
        this.streamingId = streamingId;
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType()
    {
        return playbackSessionType;
    }

    public void setPlaybackSessionType(PlaybackSessionType playbackSessionType)
    {
        this.playbackSessionType = playbackSessionType;
    }

    @Override
    public String getOwnerId()
    {
        return cytetorOwnerUID;
    }

    public void setOwnerId(String ownerId)
    {
        this.cytetorOwnerUID = ownerId;
    }

    @Override
    public String getUserToken()
    {
        return cytetorUserToken;
    }

    public void setUserToken(String userToken)
    {
        this.cytetorUserToken = userToken;
    }

    @Override
    public List<PlaybackPolicy> getPolicies()
    {
        // Each policy's window can be matched against a date with
        // PlaybackPolicyUtils.getCurrentPolicy.
        return policies;
    }

    public void setPolicies(List<PlaybackPolicy> policies)
    {
        this.policies = policies;
    }

    @Override
    public int getBookmark()
    {
        // Never earlier than the start offset: with bookmark 0 and start offset 30 it returns 30,
        // and with bookmark 120 it returns 120. equals and hashCode use the raw bookmark field
        // instead.
        return Math.max(startOffset, bookmark);
    }

    public void setBookmark(int bookmark)
    {
        // Stores the value as given; clamping to the start offset happens only on read.
        this.bookmark = bookmark;
    }

    @Override
    public int getStartOffset()
    {
        return startOffset;
    }

    public void setStartOffset(int startOffset)
    {
        this.startOffset = startOffset;
    }

    @Override
    public int getEndOffset()
    {
        return endOffset;
    }

    public void setEndOffset(int endOffset)
    {
        this.endOffset = endOffset;
    }

    @Override
    public Date getNpvrAssetStartTime()
    {
        return npvrAssetStartTime;
    }

    public void setNpvrAssetStartTime(Date npvrAssetStartDate)
    {
        this.npvrAssetStartTime = npvrAssetStartDate;
    }

    @Override
    public int getTbrRemainingTime()
    {
        return tbrRemainingTime;
    }

    public void setTbrRemainingTime(int tbrRemainingTime)
    {
        this.tbrRemainingTime = tbrRemainingTime;
    }

    @Override
    public PlaybackSessionPlayerConfig getPlayerConfig()
    {
        return playerConfig;
    }

    public void setPlayerConfig(PlaybackSessionPlayerConfig playerConfig)
    {
        this.playerConfig = playerConfig;
    }

    /**
     * Requires the same runtime class and compares the account id, streaming id, session type,
     * owner, token, player config, policies, TBR time and raw bookmark. Sessions that differ only
     * in offsets or npvr start time are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result;
        if (this == o)
        {
            result = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            result = false;
        }
        else
        {
            PlaybackSessionImpl that = (PlaybackSessionImpl)o;

            // Checks stop at the first mismatch. The session type is compared by reference with
            // !=. The last branch uses List equality on policies, which relies on each policy's
            // equals.
            if (bookmark != that.bookmark) result = false;
            else if (!tvAccountId.equals(that.tvAccountId)) result = false;
            else if (tbrRemainingTime != that.tbrRemainingTime) result = false;
            else if (streamingId != null ? !streamingId.equals(that.streamingId) : that.streamingId != null) result = false;
            else if (playbackSessionType != that.playbackSessionType) result = false;
            else if (cytetorOwnerUID != null ? !cytetorOwnerUID.equals(that.cytetorOwnerUID) : that.cytetorOwnerUID != null) result = false;
            else if (cytetorUserToken != null ? !cytetorUserToken.equals(that.cytetorUserToken) : that.cytetorUserToken != null) result = false;
            else if (playerConfig != null ? !playerConfig.equals(that.playerConfig) : that.playerConfig != null) result = false;
            else result = policies != null ? policies.equals(that.policies) : that.policies == null;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, so equal sessions get equal hashes.
        int result = tvAccountId.hashCode();
        result = 31 * result + (streamingId != null ? streamingId.hashCode() : 0);
        result = 31 * result + (playbackSessionType != null ? playbackSessionType.hashCode() : 0);
        result = 31 * result + (cytetorOwnerUID != null ? cytetorOwnerUID.hashCode() : 0);
        result = 31 * result + (cytetorUserToken != null ? cytetorUserToken.hashCode() : 0);
        result = 31 * result + (policies != null ? policies.hashCode() : 0);
        result = 31 * result + (playerConfig != null ? playerConfig.hashCode() : 0);
        result = 31 * result + tbrRemainingTime;
        result = 31 * result + bookmark;
        return result;
    }

    @Override
    public String toString()
    {
        // The offsets and npvr start time do not appear in the text.
        return "PlaybackSessionImpl{" +
                "tvAccountId='" + tvAccountId + '\'' +
                ", streamingId='" + streamingId + '\'' +
                ", playbackSessionType=" + playbackSessionType +
                ", cytetorOwnerUID='" + cytetorOwnerUID + '\'' +
                ", cytetorUserToken='" + cytetorUserToken + '\'' +
                ", playerConfig=" + playerConfig +
                ", policies=" + policies +
                ", bookmark=" + bookmark +
                ", tbrRemainingTime=" + tbrRemainingTime +
                '}';
    }

    private final String tvAccountId;
    private String streamingId;
    private PlaybackSessionType playbackSessionType;
    private String cytetorOwnerUID;
    private String cytetorUserToken;
    private PlaybackSessionPlayerConfig playerConfig;
    private List<PlaybackPolicy> policies;
    /**
     * Raw stored value; read it through getBookmark to get the value clamped to the start offset.
     */
    private int bookmark;
    private int tbrRemainingTime;
    private int startOffset;
    private int endOffset;
    private Date npvrAssetStartTime;

}
