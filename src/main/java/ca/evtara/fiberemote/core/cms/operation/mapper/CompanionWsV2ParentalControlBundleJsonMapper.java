/*
 * Turns a JSON node into a parental control bundle made of rating levels and advisories. The
 * rating levels are read from the "ratingLevels" child by the rating level mapper, and the
 * advisories come from the "advisories" array. Each advisory is built from its name and its
 * English and French aliases. A bundle is returned only when both lists are non-empty, otherwise
 * null.
 */
package ca.evtara.fiberemote.core.cms.operation.mapper;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlAdvisoryImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlBundleImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2ParentalControlBundleJsonMapper
{
    public ParentalControlBundle mapObject(SCRATCHJsonNode node)
    {
        SCRATCHJsonNode parentalControlRatingLevelsNode = node.getJsonNode("ratingLevels");
        List<ParentalControlRatingLevel> ratingLevels = new CompanionWsV2ParentalControlRatingLevelJsonMapper().getParentalControlRatingLevel(parentalControlRatingLevelsNode);
        List<ParentalControlAdvisory> advisories = new ArrayList<ParentalControlAdvisory>();
        SCRATCHJsonArray parentalControlAdvisoriesJsonArray = node.getJsonArray("advisories");
        // A missing "advisories" array leaves the list empty, which makes the whole result null.
        if (parentalControlAdvisoriesJsonArray != null)
        {
            for (int index = 0; index < parentalControlAdvisoriesJsonArray.size(); index++)
            {
                SCRATCHJsonNode parentalControlAdvisoryJsonNode = parentalControlAdvisoriesJsonArray.getNode(index);
                advisories.add(new ParentalControlAdvisoryImpl(parentalControlAdvisoryJsonNode.getString("name"), parentalControlAdvisoryJsonNode.getString("aliasEn"), parentalControlAdvisoryJsonNode.getString("aliasFr")));
            }
        }
        // Null rather than a partial bundle, e.g. three rating levels with no advisories yields
        // null.
        return !ratingLevels.isEmpty() && !advisories.isEmpty() ? new ParentalControlBundleImpl(ratingLevels, advisories) : null;
    }
}
