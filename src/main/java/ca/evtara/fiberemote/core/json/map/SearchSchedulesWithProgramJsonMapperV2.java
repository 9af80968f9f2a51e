/*
 * Maps one schedule search hit into a ProgramSearchResultItemImpl. Airing data comes from the
 * top-level item: channel, start time, flags, show type and rating. Program identity, texts,
 * episode numbers, PPV data and artworks come from the nested program object, which may be absent.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.ppv.PpvDataMapper;
import ca.evtara.fiberemote.core.search.entity.ProgramSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.Date;
import java.util.List;

public class SearchSchedulesWithProgramJsonMapperV2 extends NScreenJsonMapperImpl<ProgramSearchResultItem>
{
    @Override
    protected ProgramSearchResultItem doMapObject(final SCRATCHJsonNode item)
    {
        ProgramSearchResultItemImpl scheduleItemSearchResultItem = new ProgramSearchResultItemImpl();
        Date startTime = item.getDate("startTime");
        Date endTime = item.getDate("endTime");
        // No duration key is read here; the duration is derived from the start and end times
        // through DateUtils.minutesBetweenDates.
        scheduleItemSearchResultItem.setDurationInMinutes(DateUtils.minutesBetweenDates(startTime, endTime));
        scheduleItemSearchResultItem.setChannelId(item.getString("channelId"));
        scheduleItemSearchResultItem.setHd(item.getBoolean("hd"));
        scheduleItemSearchResultItem.setNew(item.getBoolean("new"));
        scheduleItemSearchResultItem.setStartDate(startTime);
        scheduleItemSearchResultItem.setShowType(CompanionV3ShowType.mapValue(item.getString("showType")));
        scheduleItemSearchResultItem.setRatingIdentifier(item.getString("rating"));
        SCRATCHJsonNode program = item.getJsonNode("program");
        // Without a program object, the item keeps only the airing fields, and program id, title,
        // episode data, PPV data and artworks are never set.
        if (program != null)
        {
            scheduleItemSearchResultItem.setProgramId(program.getString("programId"));
            scheduleItemSearchResultItem.setTitle(program.getString("title"));
            scheduleItemSearchResultItem.setDescription(program.getString("description"));
            scheduleItemSearchResultItem.setEpisodeId(program.getString("episodeId"));
            scheduleItemSearchResultItem.setEpisodeTitle(program.getString("episodeTitle"));
            scheduleItemSearchResultItem.setEpisodeNumber(program.getInt("episodeNumber"));
            scheduleItemSearchResultItem.setSeasonNumber(program.getInt("seasonNumber"));
            scheduleItemSearchResultItem.setSeriesId(program.getString("seriesId"));
            scheduleItemSearchResultItem.setPvrSeriesId(program.getString("pvrSeriesId"));
            // PPV data is read from the ppvData node nested inside the program object, not from
            // the top-level item.
            scheduleItemSearchResultItem.setPpvData(PpvDataMapper.toObject(program.getJsonNode("ppvData")));
            List<Artwork> artworks = ArtworkMapper.toList(program.getJsonArray("artworks"));
            scheduleItemSearchResultItem.setArtworkList(artworks);
        }
        return scheduleItemSearchResultItem;
    }
}
