/*
 * Read-only view of a playback session: streaming id, bookmark and start and end offsets,
 * policies, player configuration, remaining time, session type, owner, recording start time, user
 * token and account id, all Serializable.
 */
package ca.evtara.fiberemote.core.playback.entity;

import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface PlaybackSession extends Serializable
{
    String getStreamingId();
    int getBookmark();
    int getStartOffset();
    int getEndOffset();
    List<PlaybackPolicy> getPolicies();
    PlaybackSessionPlayerConfig getPlayerConfig();
    int getTbrRemainingTime();
    PlaybackSessionType getPlaybackSessionType();
    String getOwnerId();
    Date getNpvrAssetStartTime();
    String getUserToken();
    String getTvAccountId();
}
