/*
 * Read-only, serializable policy for one download: an expiry date, a watch window in minutes, a
 * rating with advisories, feature availability and a regional blackout flag.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface PlaybackDownloadPolicy extends Serializable {

    Date downloadExpiration();
    int downloadWatchWindowInMinutes();
    String ratingIdentifier();
    List<String> advisories();
    PlaybackPolicyAvailability playbackPolicyAvailability();
    boolean isRegionalBlackout();

}
