/*
 * Converts ReviewScore to and from JSON, using an int score key and a nested freshness object
 * handled by ReviewFreshnessMapper. ReviewMapper and ReviewSummaryMapper reuse its static methods
 * for their nested score nodes.
 */
package ca.evtara.fiberemote.core.vod;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class ReviewScoreMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReviewScore> {
    
    public ReviewScore mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }
    public String objectToString(ReviewScore object) {
        return fromObject(object).toString();
    }
    /**
     * A null node yields null. Otherwise the score is read as an int, and freshness comes back
     * null when ReviewFreshnessMapper.toObject receives no node.
     */
    public static ReviewScore toObject(SCRATCHJsonNode jsonNode) {
        ReviewScoreImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new ReviewScoreImpl();
            entity.setScore(jsonNode.getInt("score"));
            entity.setFreshness(ReviewFreshnessMapper.toObject(jsonNode.getJsonNode("freshness")));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(ReviewScore entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * For a null entity the supplied node is dropped and null is returned. The freshness child is
     * either a newly created node or null.
     */
    public static SCRATCHJsonNode fromObject(ReviewScore entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setInt("score", entity.getScore());
            jsonNode.setJsonNode("freshness", ReviewFreshnessMapper.fromObject(entity.getFreshness()));
        }
        return jsonNode;
    }
    
}
