/*
 * Converts ReviewFreshness to and from JSON objects with boolean keys certified, fresh and rotten,
 * building a ReviewFreshnessImpl when reading. ReviewScoreMapper calls the static toObject and
 * fromObject for its nested freshness node.
 */
package ca.evtara.fiberemote.core.vod;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class ReviewFreshnessMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReviewFreshness> {
    
    public ReviewFreshness mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }
    public String objectToString(ReviewFreshness object) {
        return fromObject(object).toString();
    }
    /**
     * A null node yields null, so a missing nested freshness object becomes a null freshness
     * rather than an all-false one.
     */
    public static ReviewFreshness toObject(SCRATCHJsonNode jsonNode) {
        ReviewFreshnessImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new ReviewFreshnessImpl();
            entity.setIsCertified(jsonNode.getBoolean("certified"));
            entity.setIsFresh(jsonNode.getBoolean("fresh"));
            entity.setIsRotten(jsonNode.getBoolean("rotten"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(ReviewFreshness entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * The target node is validated before the entity check. For a null entity the passed node is
     * left untouched and null is returned, so callers must use the return value.
     */
    public static SCRATCHJsonNode fromObject(ReviewFreshness entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setBoolean("certified", entity.isCertified());
            jsonNode.setBoolean("fresh", entity.isFresh());
            jsonNode.setBoolean("rotten", entity.isRotten());
        }
        return jsonNode;
    }
    
}
