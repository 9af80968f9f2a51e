/*
 * Converts TrendingPrograms to and from JSON objects of the form {"channels": [...]}, delegating
 * each channel to ChannelMapper. The static methods mirror ChannelMapper: null data in gives null
 * out, lists read from arrays are unmodifiable, and writing fills a node from the shared JSON
 * factory. The nested ListMapper handles a root that is an array, which is how
 * RecoV3Connector_ItchImplementation decodes its response.
 */
package ca.evtara.fiberemote.core.reco;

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

public class TrendingProgramsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<TrendingPrograms> {

    @Override
    public TrendingPrograms mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(TrendingPrograms object) {
        return fromObject(object).toString();
    }

    public static TrendingPrograms toObject(SCRATCHJsonNode jsonNode) {
        TrendingPrograms result = null;
		 if (jsonNode != null) {
            TrendingProgramsImpl tmp = new TrendingProgramsImpl();
            // The channels array goes through ChannelMapper.toList, so the stored list is
            // unmodifiable when present and null if getJsonArray returns null.
            tmp.setChannels(ChannelMapper.toList(jsonNode.getJsonArray("channels")));
            result = tmp;
        }
        return result;
    }

    public static List<TrendingPrograms> toList(SCRATCHJsonArray jsonArray) {
        List<TrendingPrograms> result = null;
        if (jsonArray != null) {
            List<TrendingPrograms> tmp = new ArrayList<TrendingPrograms>();
            for (int index = 0; index < jsonArray.size(); index++) {
                tmp.add(toObject(jsonArray.getNode(index)));
            }
            result = Collections.unmodifiableList(tmp);
        }
        return result;
    }

    public static SCRATCHJsonNode fromObject(TrendingPrograms object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(TrendingPrograms object, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        SCRATCHJsonNode result = null;
        if (object != null) {
			 // A null channel list becomes a null array from ChannelMapper.fromList, which is then
			 // passed to setJsonArray.
			 jsonNode.setJsonArray("channels", ChannelMapper.fromList(object.getChannels()));
            result = jsonNode;
        }
        return result;
    }

    public static SCRATCHJsonArray fromList(List<TrendingPrograms> objectList) {
        SCRATCHMutableJsonArray jsonArray = null;
        if (objectList != null) {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (TrendingPrograms object : objectList) {
                jsonArray.addNode(fromObject(object));
            }
        }
        return jsonArray;
    }

    /**
     * Decodes a root JSON array, e.g. [{"channels":[{"callSign":"X"}]}] yields one
     * TrendingPrograms whose single Channel has call sign X.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<TrendingPrograms>> {
        @Override
        public List<TrendingPrograms> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return TrendingProgramsMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<TrendingPrograms> objectList) {
            // objectList must be non-null, since fromList returns null for a null list before
            // toString is called.
            return TrendingProgramsMapper.fromList(objectList).toString();
        }
    }
}
