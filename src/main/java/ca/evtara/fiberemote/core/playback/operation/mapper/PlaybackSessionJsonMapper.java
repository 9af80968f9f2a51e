/*
 * Turns a playback session JSON node into a PlaybackSessionImpl for a fixed TV account and owner.
 * It reads the scalar session fields, then maps the "policies" entry through a
 * PlaybackPolicySessionJsonMapper that holds this mapper's CDN profile and acc URL. When any
 * policy exists, the first one's player config may take its CDN URL from the session node, and it
 * becomes the session's player config. With no policies, the session's player config is left
 * unset.
 */
package ca.evtara.fiberemote.core.playback.operation.mapper;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfigImpl;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class PlaybackSessionJsonMapper extends NScreenJsonMapperImpl<PlaybackSessionImpl>
{
    private final String tvAccountId;
    private final String cytetorOwnerId;
    private final PlaybackPolicySessionJsonMapper playbackPolicyMapper;

    public PlaybackSessionJsonMapper(String tvAccountId, String cytetorCdnProfile, String cytetorAccUrl, String cytetorOwnerId)
    {
        this.tvAccountId = tvAccountId;
        this.cytetorOwnerId = cytetorOwnerId;
        // Built once and reused for every session mapped; the CDN profile and acc URL are passed
        // through to it, and only it uses them.
        playbackPolicyMapper = new PlaybackPolicySessionJsonMapper(cytetorCdnProfile, cytetorAccUrl);
    }

    @Override
    protected PlaybackSessionImpl doMapObject(SCRATCHJsonNode node)
    {
        PlaybackSessionImpl playbackSession = new PlaybackSessionImpl(tvAccountId);
        playbackSession.setStreamingId(node.getString("streamingId"));
        playbackSession.setBookmark(node.getInt("bookmark"));
        playbackSession.setTbrRemainingTime(node.getInt("tbrRemainingTime"));
        playbackSession.setNpvrAssetStartTime(node.getDate("npvrAssetStartTime"));
        playbackSession.setStartOffset(node.getInt("playableStartOffset"));
        playbackSession.setEndOffset(node.getInt("playableEndOffset"));
        // Every policy goes through PlaybackPolicySessionJsonMapper, which always attaches a
        // PlaybackSessionPlayerConfigImpl; the cast in the CDN URL fill depends on that.
        List<PlaybackPolicy> playbackPolicies = playbackPolicyMapper.mapObjectList(node, "policies");
        playbackSession.setPolicies(playbackPolicies);
        if (SCRATCHCollectionUtils.isNotEmpty(playbackPolicies))
        {
            // Only the first policy gets the top-level "cdnUrl" fallback; any later policies keep
            // whatever the player node gave them.
            fillBlanksInPlaybackSessionPlayerConfigFromDeprecatedValues(playbackPolicies.get(0), node);
        }
        // The user token is the same TV account id the session was constructed with.
        playbackSession.setUserToken(tvAccountId);
        playbackSession.setOwnerId(cytetorOwnerId);

        if (SCRATCHCollectionUtils.isNotEmpty(playbackPolicies))
        {
            // This is the same config object patched above, so a CDN URL filled from the session
            // node also shows on the session itself.
            playbackSession.setPlayerConfig(playbackPolicies.get(0).getPlayerConfig());
        }
        return playbackSession;
    }

    private void fillBlanksInPlaybackSessionPlayerConfigFromDeprecatedValues(PlaybackPolicy playbackPolicy, SCRATCHJsonNode playbackSessionNode)
    {
        final PlaybackSessionPlayerConfigImpl playbackSessionPlayerConfig = (PlaybackSessionPlayerConfigImpl) playbackPolicy.getPlayerConfig();
        // A CDN URL already set by the policy's player node wins; the session-level value is used
        // only when that URL is null or empty.
        if (StringUtils.isNullOrEmpty(playbackSessionPlayerConfig.getCdnUrl()))
        {

            playbackSessionPlayerConfig.setCdnUrl(playbackSessionNode.getString("cdnUrl"));
        }

    }

}
