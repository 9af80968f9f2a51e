/*
 * Builds a new CompanionV2EpgInfo from one JSON node by reading four named fields straight into
 * the holder's public fields.
 */
package ca.evtara.fiberemote.core.epg.operation.epginfo;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionV2EpgInfoJsonMapper extends NScreenJsonMapperImpl<CompanionV2EpgInfo>
{
    @Override
    protected CompanionV2EpgInfo doMapObject(SCRATCHJsonNode jsonNode)
    {
        CompanionV2EpgInfo epgInfo = new CompanionV2EpgInfo();
        // The version arrives as a JSON int and is stored as its decimal text, so a JSON value of
        // 3 becomes the string "3".
        epgInfo.version = Integer.valueOf(jsonNode.getInt("version")).toString();
        epgInfo.minStartTime = jsonNode.getDate("minStartTime");
        epgInfo.maxEndTime = jsonNode.getDate("maxEndTime");
        epgInfo.schedulesBlockHoursDuration = jsonNode.getInt("schedulesBlockHoursDuration");
        return epgInfo;
    }
}
