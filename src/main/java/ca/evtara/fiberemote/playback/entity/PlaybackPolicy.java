/*
 * Read-only, serializable view of one playback policy: a start and end Date, a rating, advisories,
 * a regional blackout flag, the allowed networks and controls, a program id and an asset id.
 * ObjectiveCName gives each getter its name in Objective-C.
 */
package ca.evtara.fiberemote.playback.entity;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface PlaybackPolicy extends Serializable {
    @ObjectiveCName("startTime")
    Date getStartTime();

    @ObjectiveCName("endTime")
    Date getEndTime();

    @ObjectiveCName("ratingIdentifier")
    String getRatingIdentifier();

    @ObjectiveCName("advisories")
    List<String> getAdvisories();

    boolean isRegionalBlackout();

    @ObjectiveCName("playbackPolicyAvailabilities")
    PlaybackPolicyAvailability getAvailabilities();

    @ObjectiveCName("programId")
    String getProgramId();

    @ObjectiveCName("assetId")
    String getAssetId();
}
