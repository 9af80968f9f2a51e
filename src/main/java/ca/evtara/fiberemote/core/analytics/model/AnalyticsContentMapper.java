/*
 * Converts AnalyticsContent to and from a JSON object with the properties type, name, provider and
 * providerId. The instance methods adapt the static toObject and fromObject helpers to the HTTP
 * JSON mapper base class, so both paths share one mapping.
 */
package ca.evtara.fiberemote.core.analytics.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class AnalyticsContentMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AnalyticsContent>
{
    @Override
    public AnalyticsContent mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AnalyticsContent entity)
    {
        // The entity must be non-null here, because fromObject returns null for a null entity.
        return fromObject(entity).toString();
    }

    public static AnalyticsContent toObject(SCRATCHJsonNode jsonNode)
    {
        AnalyticsContentImpl entity = null;

        if (jsonNode != null)
        {
            entity = new AnalyticsContentImpl();
            // The type is matched against the AnalyticType keys, the reporting strings such as
            // "Live" or "SVOD", not the constant names. fromObject writes the same keys, so a
            // round trip keeps the type.
            entity.setAnalyticType(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("type"), AnalyticsContent.AnalyticType.values(), null)); // mandatory
            entity.setAnalyticName(jsonNode.getNullableString("name"));
            entity.setAnalyticProvider(jsonNode.getNullableString("provider"));
            entity.setAnalyticProviderId(jsonNode.getNullableString("providerId"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AnalyticsContent entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AnalyticsContent entity, SCRATCHMutableJsonNode jsonNode)
    {
        SCRATCHMutableJsonNode result = null;
        // The target node is required even when the entity is null, in which case nothing is
        // written and null is returned.
        Validate.notNull(jsonNode);

        if (entity != null)
        {
            result = jsonNode;
            jsonNode.setString("type", entity.getAnalyticType() != null ? entity.getAnalyticType().getKey() : null);
            jsonNode.setString("name", entity.getAnalyticName());
            jsonNode.setString("provider", entity.getAnalyticProvider());
            jsonNode.setString("providerId", entity.getAnalyticProviderId());
        }
        return result;
    }
}
