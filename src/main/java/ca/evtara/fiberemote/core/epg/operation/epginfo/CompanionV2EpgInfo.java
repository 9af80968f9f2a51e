/*
 * Plain data holder for a version string, two dates and a whole-number duration, filled from JSON
 * by its mapper.
 */
package ca.evtara.fiberemote.core.epg.operation.epginfo;

import java.util.Date;

public class CompanionV2EpgInfo
{
    public String version;
    public Date minStartTime;
    public Date maxEndTime;
    public int schedulesBlockHoursDuration;
}
