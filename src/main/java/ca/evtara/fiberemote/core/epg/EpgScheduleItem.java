/*
 * Describes one airing on a channel: its time slot, program and series ids, flags, rating, route
 * and pay-per-view data. It is serializable so it can be stored together with the observables that
 * publish it.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.ppv.PpvData;

import java.io.Serializable;
import java.util.Date;

public interface EpgScheduleItem extends HasRights, Serializable {
    String getChannelId();

    Date getStartDate();

    Date getEndDate();

    /**
     * Together with the start date this gives the end; the decorator and the currently playing
     * lookup both compute the end this way.
     */
    long getDurationInMinutes();

    String getTitle();

    boolean isNew();

    String getProgramId();

    boolean isNoAiring();

    boolean isRestartable();

    boolean isLookbackAvailable();

    String getSeriesId();

    String getPvrSeriesId();

    ShowType getShowType();

    boolean isValid();

    String getRatingIdentifier();

    String getTargetRoute();

    PpvData getPpvData();
}
