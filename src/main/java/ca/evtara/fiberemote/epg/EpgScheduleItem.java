/*
 * Serializable read-only view of one airing: its start, its length in minutes, its program and
 * series ids, its rating, show type and network availability, and flags about it.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;

import java.io.Serializable;
import java.util.Date;

public interface EpgScheduleItem extends Serializable
{
    Date getStartDate();

    long getDurationInMinutes();

    String getTitle();

    boolean isNew();

    String getProgramId();

    boolean isNoAiring();

    boolean isRestartable();

    String getSeriesId();

    String getPvrSeriesId();

    ShowType getShowType();

    String getRatingIdentifier();

    boolean isValid();

    NetworkAvailability getNetworkAvailability();
}
