/*
 * Read-only guide metadata: version, start and end times, and schedule block length in hours.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import java.util.Date;

public interface EpgInfo
{

    public int getVersion();

    public Date getMinStartTime();

    public Date getMaxEndTime();

    public int getSchedulesBlockDurationInHours();

}
