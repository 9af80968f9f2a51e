/*
 * Converts EPG schedule entries between the SCRATCH JSON tree and EpgV3Schedule objects in both
 * directions. The static toObject and fromObject do the per-field work, reading and writing the
 * same JSON keys. toList and fromList apply them to arrays element by element. The instance
 * methods mapObject and objectToString adapt these statics to the HTTP mapper base class, and
 * ListMapper does the same for a top-level JSON array. The four static helpers for availabilities,
 * show type and times are created once when the class loads and are shared by every call.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.ScheduleTimeDeserializer;
import ca.evtara.fiberemote.core.ppv.PpvDataMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EpgV3ScheduleMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EpgV3Schedule>
{
    private static EpgV3Availability.BooleanMapDeserializer availabilitiesDeserializer = new EpgV3Availability.BooleanMapDeserializer();
    private static EpgV3Availability.BooleanMapSerializer availabilitiesSerializer = new EpgV3Availability.BooleanMapSerializer();
    private static EpgV3ShowType.Deserializer showTypeDeserializer = new EpgV3ShowType.Deserializer();
    private static ScheduleTimeDeserializer scheduleTimeDeserializer = new ScheduleTimeDeserializer();

    /**
     * Expects the response root to be a JSON object, which is mapped as a single schedule.
     */
    @Override
    public EpgV3Schedule mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return EpgV3ScheduleMapper.toObject(jsonRootNode.getObject());
    }

    /**
     * object must be non-null: fromObject returns null for a null object, and calling toString on
     * that null throws a NullPointerException.
     */
    @Override
    public String objectToString(EpgV3Schedule object)
    {
        return EpgV3ScheduleMapper.fromObject(object).toString();
    }

    public static EpgV3Schedule toObject(SCRATCHJsonNode jsonNode)
    {
        EpgV3Schedule result;
        // A null node maps to a null schedule rather than an empty one, which is how toList can
        // hold null entries.
        if (jsonNode == null)
        {
            result = null;
        }
        else
        {
            // Builds the concrete class so its setters are reachable; the caller receives it only
            // as the EpgV3Schedule interface.
            EpgV3ScheduleImpl scheduleItem= new EpgV3ScheduleImpl();

            // The nested rights and ppvData objects are handed to their own mappers along with the
            // node that getJsonNode returns for their key.
            scheduleItem.setRights(RightsMapper.toObject(jsonNode.getJsonNode("rights")));
            scheduleItem.setStartTime(scheduleTimeDeserializer.deserialize(jsonNode, "startTime"));
            scheduleItem.setEndTime(scheduleTimeDeserializer.deserialize(jsonNode, "endTime"));
            scheduleItem.setRating(jsonNode.getNullableString("rating"));
            // Several JSON keys differ from the field names: "new" fills isNew, "duration" fills
            // durationInSeconds, "hd" fills isHd, and "closedCaption" and "descriptiveVideo" fill
            // the two has- flags.
            scheduleItem.setIsNew(jsonNode.getBoolean("new"));
            // The show type deserializer is built from every EpgV3ShowType constant, with UNKNOWN
            // passed as its second argument.
            scheduleItem.setShowType(showTypeDeserializer.deserialize(jsonNode, "showType"));
            scheduleItem.setAvailabilities(availabilitiesDeserializer.deserialize(jsonNode, "availabilities"));
            scheduleItem.setProgramId(jsonNode.getNullableString("programId"));
            scheduleItem.setDurationInSeconds(jsonNode.getInt("duration"));
            scheduleItem.setIsHd(jsonNode.getBoolean("hd"));
            scheduleItem.setTitle(jsonNode.getNullableString("title"));
            scheduleItem.setEpisodeTitle(jsonNode.getNullableString("episodeTitle"));
            scheduleItem.setHasClosedCaption(jsonNode.getBoolean("closedCaption"));
            scheduleItem.setHasDescriptiveVideo(jsonNode.getBoolean("descriptiveVideo"));
            scheduleItem.setSeriesId(jsonNode.getNullableString("seriesId"));
            scheduleItem.setPvrSeriesId(jsonNode.getNullableString("pvrSeriesId"));
            scheduleItem.setVodSeriesId(jsonNode.getNullableString("vodSeriesId"));
            scheduleItem.setPpvData(PpvDataMapper.toObject(jsonNode.getJsonNode("ppvData")));

            result = scheduleItem;
        }
        return result;
    }

    public static List<EpgV3Schedule> toList(SCRATCHJsonArray jsonArray)
    {
        List<EpgV3Schedule> result;
        if (jsonArray == null)
        {
            result = null;
        }
        else
        {
            List<EpgV3Schedule> mutableList = new ArrayList<EpgV3Schedule>();
            // Elements are mapped in array order, so index i of the list matches index i of the
            // array. An empty array yields an empty list, not null.
            for (int i = 0; i < jsonArray.size(); i++)
            {
                mutableList.add(EpgV3ScheduleMapper.toObject(jsonArray.getNode(i)));
            }
            // The list is wrapped as unmodifiable, so callers that need to add or remove entries
            // must copy it first.
            result = Collections.unmodifiableList(mutableList);
        }

        return result;
    }

    public static SCRATCHJsonNode fromObject(EpgV3Schedule object)
    {
        // Takes a fresh node from the configured JSON factory on each call, so separate results
        // never share a node.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(object, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(EpgV3Schedule object, SCRATCHMutableJsonNode jsonNode)
    {
        // This check runs before the null test on object, so a null jsonNode fails even when
        // object is null.
        Validate.notNull(jsonNode);
        SCRATCHJsonNode result;
        if (object == null)
        {
            result = null;
        }
        else
        {
            // Fields are written into the caller's node in place, and that same node is returned;
            // the keys mirror those that toObject reads.
            jsonNode.setJsonNode("rights", RightsMapper.fromObject(object.getRights()));
            jsonNode.setDate("startTime", object.getStartTime());
            jsonNode.setDate("endTime", object.getEndTime());
            jsonNode.setString("rating", object.getRating());
            jsonNode.setBoolean("new", object.isNew());
            // The show type is written as its key string, or null when there is none; UNKNOWN
            // therefore writes the empty string.
            jsonNode.setString("showType", object.getShowType() != null ? object.getShowType().getKey() : null);
            availabilitiesSerializer.serialize(jsonNode, "availabilities", object.getAvailabilities());
            jsonNode.setString("programId", object.getProgramId());
            jsonNode.setInt("duration", object.getDurationInSeconds());
            jsonNode.setBoolean("hd", object.isHd());
            jsonNode.setString("title", object.getTitle());
            jsonNode.setString("episodeTitle", object.getEpisodeTitle());
            jsonNode.setBoolean("closedCaption", object.hasClosedCaption());
            jsonNode.setBoolean("descriptiveVideo", object.hasDescriptiveVideo());
            jsonNode.setString("seriesId", object.getSeriesId());
            jsonNode.setString("pvrSeriesId", object.getPvrSeriesId());
            jsonNode.setString("vodSeriesId", object.getVodSeriesId());
            jsonNode.setJsonNode("ppvData", PpvDataMapper.fromObject(object.getPpvData()));
            result = jsonNode;
        }
        return result;
    }

    public static SCRATCHJsonArray fromList(List<EpgV3Schedule> object)
    {
        SCRATCHJsonArray result;
        if (object == null)
        {
            result = null;
        }
        else
        {
            SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            // List order is kept, with one fromObject call and one fresh node per element.
            for (EpgV3Schedule element : object)
            {
                mutableJsonArray.addNode(EpgV3ScheduleMapper.fromObject(element));
            }
            result = mutableJsonArray;
        }
        return result;
    }

    /**
     * Works like the outer mapper but for a response whose root is a JSON array of schedules.
     * objectToString needs a non-null list for the same reason as the outer objectToString.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<EpgV3Schedule>>
    {
        @Override
        public List<EpgV3Schedule> mapObject(SCRATCHJsonRootNode jsonRootNode)
        {
            return EpgV3ScheduleMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<EpgV3Schedule> object)
        {
            return EpgV3ScheduleMapper.fromList(object).toString();
        }
    }
}
