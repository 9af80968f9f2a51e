/*
 * Picks the policy in force at a given moment.
 */
package ca.evtara.fiberemote.core.playback.entity.impl;

import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;

import java.util.Date;
import java.util.List;

public class PlaybackPolicyUtils
{

    /**
     * Returns the first policy whose window holds now, with the start inclusive and the end
     * exclusive: a 10:00–11:00 window matches 10:00 but not 11:00. Returns null if none match;
     * when windows overlap, list order decides.
     */
    public static PlaybackPolicy getCurrentPolicy(Date now, List<PlaybackPolicy> policies)
    {
        for(PlaybackPolicy current : policies)
        {
            if (now.compareTo(current.getStartTime()) >= 0 && now.compareTo(current.getEndTime()) < 0)
            {
                return current;
            }
        }
        return null;
    }

}
