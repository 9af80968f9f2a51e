/*
 * Pairs a program and one schedule with the EPG channel that airs it, resolved by channel id
 * through FilteredEpgChannelService. The channel and its found flag are transient. The constructor
 * and readObject both rebuild them with initializeTransient, so a deserialized instance looks up
 * its channel again. Found channels are wrapped so that an unplayable channel reports no-access
 * rights. Missing channels become an UnknownChannel and are dropped by the static converter.
 */
package ca.evtara.fiberemote.core.reco.impl;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelDecorator;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.UnknownChannel;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.reco.PopularProgram;
import ca.evtara.fiberemote.core.reco.PopularProgramSchedule;

import com.dralanor.scratch.core.Validate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopularProgramDetails implements Serializable
{
    public transient EpgChannel epgChannel;
    public transient boolean epgChannelFound;
    public final ProgramDetail programDetail;
    public final EpgScheduleItem scheduleItem;
    private final String channelId;
    /**
     * Kept after construction so that readObject can look the channel up again.
     */
    private final FilteredEpgChannelService filteredEpgChannelService;

    /**
     * Builds one detail per schedule, all sharing the program's detail. Schedules whose channel id
     * does not resolve are left out, so an empty schedule list, or all unresolved ids, gives an
     * empty list.
     */
    public static List<PopularProgramDetails> convertPopularProgramToPopularProgramDetailList(PopularProgram popularProgram, FilteredEpgChannelService filteredEpgChannelService)
    {
        List<PopularProgramDetails> popularProgramEpgInfoList = new ArrayList<PopularProgramDetails>();
        for (PopularProgramSchedule popularProgramSchedule : popularProgram.getSchedules())
        {
            PopularProgramDetails popularProgramDetails = new PopularProgramDetails(popularProgram.getProgramDetail(),
                    popularProgramSchedule.getChannelId(), popularProgramSchedule.getSchedule(), filteredEpgChannelService);

            if (popularProgramDetails.epgChannelFound)
            {
                popularProgramEpgInfoList.add(popularProgramDetails);
            }
        }
        return popularProgramEpgInfoList;
    }

    public PopularProgramDetails(ProgramDetail programDetail, String channelId, EpgScheduleItem scheduleItem,
                                 FilteredEpgChannelService filteredEpgChannelService)
    {
        this.programDetail = Validate.notNull(programDetail);
        this.channelId = Validate.notNull(channelId);
        this.filteredEpgChannelService = Validate.notNull(filteredEpgChannelService);
        this.scheduleItem = Validate.notNull(scheduleItem);

        // Must run after the fields above are set, since it reads channelId and
        // filteredEpgChannelService.
        initializeTransient();
    }

    private void readObject(ObjectInputStream inputStream)
            throws IOException, ClassNotFoundException
    {
        // Restores the final fields first. The transient channel fields are then rebuilt from
        // them.
        inputStream.defaultReadObject();

        initializeTransient();
    }

    private void initializeTransient()
    {
        final EpgChannel sourceChannel = filteredEpgChannelService.getChannelByIdSync(channelId);
        if (sourceChannel != null)
        {
            epgChannelFound = true;
            epgChannel = new EpgChannelWithRightsOverride(sourceChannel);
        }
        else
        {
            epgChannelFound = false;
            // A placeholder keeps epgChannel non-null. The flag is false so that the converter
            // discards the detail.
            epgChannel = new UnknownChannel(channelId);
        }
    }

    private static class EpgChannelWithRightsOverride extends EpgChannelDecorator
    {
        EpgChannelWithRightsOverride(EpgChannel epgChannel)
        {
            super(epgChannel);
        }

        @Override
        public Rights getRights()
        {
            // Unplayable channels report NO_ACCESS whatever their real rights are. Rights checks
            // on such a channel therefore see no access.
            return (!delegate.isPlayable()) ? RightsUtils.NO_ACCESS : super.getRights();
        }
    }
}
