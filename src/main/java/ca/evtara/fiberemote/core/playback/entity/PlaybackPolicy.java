/*
 * Read-only, serializable playback policy for a program and asset over a start-to-end time span.
 * It bundles rating and advisories, end-of-media and blackout flags, player configuration and
 * feature availability.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface PlaybackPolicy extends Serializable {

    String getProgramId();
    String getAssetId();
    Date getStartTime();
    Date getEndTime();
    String getRatingIdentifier();
    List<String> getAdvisories();
    boolean isEndOfMedia();
    boolean isRegionalBlackout();
    PlaybackSessionPlayerConfig getPlayerConfig();
    PlaybackPolicyAvailability getAvailabilities();

}
