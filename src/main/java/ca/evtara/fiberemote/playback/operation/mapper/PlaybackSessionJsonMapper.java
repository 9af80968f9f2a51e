/*
 * Maps a session JSON node to a PlaybackSessionImpl tied to the tv account given at construction.
 * It copies ids, token, bookmark and CDN URL, and hands the "policies" list to a shared
 * PlaybackPolicySessionJsonMapper.
 */
package ca.evtara.fiberemote.playback.operation.mapper;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackSessionImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class PlaybackSessionJsonMapper extends NScreenJsonMapperImpl<PlaybackSessionImpl>
{

    /**
     * Shared by every instance; the policy mapper declares no fields, so sharing it carries no
     * per-session data between calls.
     */
    private static final PlaybackPolicySessionJsonMapper PLAYBACK_POLICY_MAPPER = new PlaybackPolicySessionJsonMapper();
    private final String tvAccount;
    
    public PlaybackSessionJsonMapper(String tvAccount)
    {
        this.tvAccount = tvAccount;
    }
    
    @Override
    protected PlaybackSessionImpl doMapObject(SCRATCHJsonNode node)
    {
        PlaybackSessionImpl playbackSession = new PlaybackSessionImpl(tvAccount);
        
        playbackSession.setStreamingId(node.getString("streamingId"));
        // The JSON key "playToken" is stored through setAppToken; the two names differ.
        playbackSession.setAppToken(node.getString("playToken"));
        playbackSession.setCytetorMediaId(node.getString("cytetorMediaId"));

        playbackSession.setBookmark(node.getInt("bookmark"));
        playbackSession.setCdnUrl(node.getString("cdnUrl"));
        
        List<PlaybackPolicy> playbackPolicies = PLAYBACK_POLICY_MAPPER.mapObjectList(node, "policies");
        playbackSession.setPolicies(playbackPolicies);
        
        return playbackSession;
    }
    
}
