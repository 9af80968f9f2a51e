/*
 * Converts ReviewSummary to and from JSON, using string keys provider and providerUrl and two
 * nested score objects under critics and audience, each handled by ReviewScoreMapper.
 */
package ca.evtara.fiberemote.core.vod;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class ReviewSummaryMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReviewSummary> {
    
    /**
     * Unwraps the root node to its object and reads that object through toObject.
     */
    public ReviewSummary mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }
    public String objectToString(ReviewSummary object) {
        return fromObject(object).toString();
    }
    /**
     * The JSON key critics fills criticsScore and audience fills audienceScore. The property names
     * and keys differ, so renaming either side must keep them paired.
     */
    public static ReviewSummary toObject(SCRATCHJsonNode jsonNode) {
        ReviewSummaryImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new ReviewSummaryImpl();
            entity.setProvider(jsonNode.getNullableString("provider"));
            entity.setCriticsScore(ReviewScoreMapper.toObject(jsonNode.getJsonNode("critics")));
            entity.setAudienceScore(ReviewScoreMapper.toObject(jsonNode.getJsonNode("audience")));
            entity.setProviderUrl(jsonNode.getNullableString("providerUrl"));
        }
        return entity;
    }

    /**
     * Creates a new mutable node from the configured JSON factory and fills it through the
     * two-argument overload.
     */
    public static SCRATCHJsonNode fromObject(ReviewSummary entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes under the same keys that toObject reads, critics and audience included. A null entity
     * discards the given node and returns null.
     */
    public static SCRATCHJsonNode fromObject(ReviewSummary entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("provider", entity.getProvider());
            jsonNode.setJsonNode("critics", ReviewScoreMapper.fromObject(entity.getCriticsScore()));
            jsonNode.setJsonNode("audience", ReviewScoreMapper.fromObject(entity.getAudienceScore()));
            jsonNode.setString("providerUrl", entity.getProviderUrl());
        }
        return jsonNode;
    }

}
