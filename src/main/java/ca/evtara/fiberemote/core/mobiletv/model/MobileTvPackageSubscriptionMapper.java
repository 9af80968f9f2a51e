/*
 * Maps a subscription to and from JSON whose keys differ from the Java names: timeUsed,
 * timeAllotment, billingDate, tbrState and overageRateInCents. The instance methods wrap the
 * static toObject and fromObject. State is written as its key, the enum name, and read back by
 * resolving that string against MobileTvPackageState.values().
 */
package ca.evtara.fiberemote.core.mobiletv.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public  class MobileTvPackageSubscriptionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<MobileTvPackageSubscription> 
{
    @Override
    public MobileTvPackageSubscription mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(MobileTvPackageSubscription entity)
    {
        return fromObject(entity).toString();
    }

    public static MobileTvPackageSubscription toObject(SCRATCHJsonNode jsonNode) {
        // A null node yields null; otherwise a new MobileTvPackageSubscriptionImpl is filled field
        // by field.
        MobileTvPackageSubscriptionImpl entity =  (jsonNode == null ? null : new MobileTvPackageSubscriptionImpl());
        if (entity != null) {
            // The JSON value is stored as is, with no unit conversion into the seconds field.
            entity.setTimeUsedInSeconds(jsonNode.getLong("timeUsed"));
            entity.setTimeAllotmentInSeconds(jsonNode.getLong("timeAllotment"));
            entity.setBillingDate(jsonNode.getDate("billingDate"));
            // State is read from tbrState, not state; renaming a key on one side needs the same
            // change in both toObject and fromObject or round trips lose the value.
            entity.setState(SCRATCHKeyTypeMapper.<MobileTvPackageState>fromKey(jsonNode.getString("tbrState"), MobileTvPackageState.values(), null));
            entity.setOverageRateInCents(jsonNode.getLong("overageRateInCents"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(MobileTvPackageSubscription entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(MobileTvPackageSubscription entity, SCRATCHMutableJsonNode jsonNode) {
        SCRATCHMutableJsonNode node = null;
        // The target node is required even for a null entity, which returns null without writing
        // anything.
        Validate.notNull(jsonNode);
        if (entity != null) {
            jsonNode.setLong("timeUsed", entity.getTimeUsedInSeconds());
            jsonNode.setLong("timeAllotment", entity.getTimeAllotmentInSeconds());
            jsonNode.setDate("billingDate", entity.getBillingDate());
            // getKey is called only for a non-null state, so a null state does not throw here.
            jsonNode.setString("tbrState",  entity.getState() != null ? entity.getState().getKey() : null);
            jsonNode.setLong("overageRateInCents", entity.getOverageRateInCents());
            node = jsonNode;
        }
        return node;
    }
}
