/*
 * Converts Channel objects to and from JSON nodes holding a single callSign string, either one at
 * a time or as arrays. Reading builds ChannelImpl instances, and writing fills a mutable node from
 * the shared JSON factory. A null data input yields a null result in every static method.
 * TrendingProgramsMapper calls toList and fromList for its channels array.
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

public class ChannelMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Channel> {

    @Override
    public Channel mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(Channel object) {
        return fromObject(object).toString();
    }

    public static Channel toObject(SCRATCHJsonNode jsonNode) {
        Channel result = null;
		 if (jsonNode != null) {
            ChannelImpl tmp = new ChannelImpl();
            tmp.setCallSign(jsonNode.getNullableString("callSign"));
            result = tmp;
        }
        return result;
    }

    public static List<Channel> toList(SCRATCHJsonArray jsonArray) {
        List<Channel> result = null;
        if (jsonArray != null) {
            List<Channel> tmp = new ArrayList<Channel>();
            for (int index = 0; index < jsonArray.size(); index++) {
                tmp.add(toObject(jsonArray.getNode(index)));
            }
            // Wrapping makes the returned list read-only for its holders, such as the channels
            // stored in TrendingProgramsImpl.
            result = Collections.unmodifiableList(tmp);
        }
        return result;
    }

    public static SCRATCHJsonNode fromObject(Channel object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(Channel object, SCRATCHMutableJsonNode jsonNode) {
        // The node is validated before the object is checked, even when nothing will be written.
        Validate.notNull(jsonNode);

        SCRATCHJsonNode result = null;
        if (object != null) {
			 // The call sign is written into the caller's node, which is also the returned value,
			 // so that node is mutated in place.
			 jsonNode.setString("callSign", object.getCallSign());
            result = jsonNode;
        }
        return result;
    }

    public static SCRATCHJsonArray fromList(List<Channel> objectList) {
        SCRATCHMutableJsonArray jsonArray = null;
        if (objectList != null) {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Channel object : objectList) {
                jsonArray.addNode(fromObject(object));
            }
        }
        return jsonArray;
    }
}
