/*
 * Read-only, serializable description of one streaming session: its ids, tokens, server and CDN
 * details, the resume bookmark, the TV account it belongs to and its list of playback policies.
 * ObjectiveCName sets each getter's Objective-C name.
 */
package ca.evtara.fiberemote.playback.entity;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;
import java.util.List;

public interface PlaybackSession extends Serializable {
    @ObjectiveCName("streamingId")
    String getStreamingId();

    @ObjectiveCName("appToken")
    String getAppToken();

    @ObjectiveCName("cytetorMediaId")
    String getCytetorMediaId();

    @ObjectiveCName("policies")
    List<PlaybackPolicy> getPolicies();

    @ObjectiveCName("userToken")
    String getUserToken();

    @ObjectiveCName("cytetorUrl")
    String getCytetorUrl();

    @ObjectiveCName("ownerId")
    String getOwnerId();

    @ObjectiveCName("bookmark")
    int getBookmark();

    @ObjectiveCName("cytetorCdnProfile")
    String getCytetorCdnProfile();

    /**
     * The Objective-C name here is cndUrl, so Objective-C callers must use that spelling.
     */
    @ObjectiveCName("cndUrl")
    String getCdnUrl();

    @ObjectiveCName("tvAccountId")
    String getTvAccountId();
}
