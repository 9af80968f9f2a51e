/*
 * Maps Review objects to and from JSON, using string keys publisher, critic, quote and reviewUrl
 * plus a nested reviewScore object handled by ReviewScoreMapper. Single objects go through
 * toObject and fromObject, while toList and fromList apply those methods to each element.
 */
package ca.evtara.fiberemote.core.vod;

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

public class ReviewMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Review> {
    
    public Review mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }
    public String objectToString(Review object) {
        return fromObject(object).toString();
    }
    /**
     * Returns null for a null node. Otherwise each string is read as nullable and the score is
     * delegated, so a review can come back with any of its fields null.
     */
    public static Review toObject(SCRATCHJsonNode jsonNode) {
        ReviewImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new ReviewImpl();
            entity.setPublisher(jsonNode.getNullableString("publisher"));
            entity.setCritic(jsonNode.getNullableString("critic"));
            entity.setQuote(jsonNode.getNullableString("quote"));
            entity.setReviewUrl(jsonNode.getNullableString("reviewUrl"));
            entity.setReviewScore(ReviewScoreMapper.toObject(jsonNode.getJsonNode("reviewScore")));
        }
        return entity;
    }

    /**
     * A null array gives null and an empty one gives an empty list. The result is unmodifiable and
     * keeps the array's order, one entry per element.
     */
    public static List<Review> toList(SCRATCHJsonArray jsonArray) {
        List<Review> list;
        if (jsonArray == null) {
            list = null;
        } else {
            List<Review> entityList = new ArrayList<Review>();
            for (int i = 0; i < jsonArray.size(); i++) {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            list = Collections.unmodifiableList(entityList);
        }
        return list;
    }

    public static SCRATCHJsonNode fromObject(Review entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes the nested score through ReviewScoreMapper's one-argument fromObject, which makes a
     * new node. A null entity returns null instead of the supplied node.
     */
    public static SCRATCHJsonNode fromObject(Review entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("publisher", entity.getPublisher());
            jsonNode.setString("critic", entity.getCritic());
            jsonNode.setString("quote", entity.getQuote());
            jsonNode.setString("reviewUrl", entity.getReviewUrl());
            jsonNode.setJsonNode("reviewScore", ReviewScoreMapper.fromObject(entity.getReviewScore()));
        }
        return jsonNode;
    }

    /**
     * A null list gives null; otherwise each element is serialized into a new node and appended in
     * list order.
     */
    public static SCRATCHJsonArray fromList(List<Review> entityList) {
        SCRATCHMutableJsonArray jsonArray;
        if (entityList == null) {
            jsonArray = null;
        } else {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Review entity : entityList) {
                jsonArray.addNode(fromObject(entity));
            }
        }
        return jsonArray;
    }
    
}
