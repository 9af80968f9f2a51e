/*
 * Reads parental control rating levels stored under the numbered keys "1", "2" and so on of a JSON
 * object. Each level holds a "ratings" array of identifiers plus English and French aliases. A
 * null parent gives an empty list.
 */
package ca.evtara.fiberemote.core.cms.operation.mapper;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlRatingLevelImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2ParentalControlRatingLevelJsonMapper
{
    public List<ParentalControlRatingLevel> getParentalControlRatingLevel(SCRATCHJsonNode parentNode)
    {
        List<ParentalControlRatingLevel> parentalControlRatingLevels = new ArrayList<ParentalControlRatingLevel>();
        if (parentNode != null)
        {
            // Keys must run without gaps from 1, and at most 20 are read. With keys "1", "2" and
            // "4", only levels 1 and 2 are returned, and a key "21" is never looked at.
            for (int index = 1; index <= 20; index++)
            {
                SCRATCHJsonNode ratingLevelJsonNode = parentNode.getJsonNode(String.format("%d", index));
                if (ratingLevelJsonNode != null)
                {
                    SCRATCHJsonArray ratingsJsonArray = ratingLevelJsonNode.getJsonArray("ratings");
                    List<String> identifiers = new ArrayList<String>(ratingsJsonArray.size());
                    for (int i = 0; i < ratingsJsonArray.size(); i++)
                    {
                        identifiers.add(ratingsJsonArray.getString(i));
                    }
                    // The key's number becomes the level's number, so list position i holds level
                    // i+1.
                    parentalControlRatingLevels.add(new ParentalControlRatingLevelImpl(index, identifiers, ratingLevelJsonNode.getString("aliasEn"), ratingLevelJsonNode.getString("aliasFr")));
                }
                else
                {
                    break;
                }
            }
        }
        return parentalControlRatingLevels;
    }
}
