/*
 * Maps a subscriptions JSON reply into FetchVodSubscriptionsOperation.Result. It copies the
 * subscription token and each string of the providers array, in array order, into subscriptionIds.
 * The constructor is private, so the shared instance field is the only way to get a mapper.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;

public class CompanionV2FetchVodSubscriptionsMapper extends NScreenJsonMapperImpl<FetchVodSubscriptionsOperation.Result>
{
    public final static CompanionV2FetchVodSubscriptionsMapper instance = new CompanionV2FetchVodSubscriptionsMapper();

    private CompanionV2FetchVodSubscriptionsMapper()
    {
    }
    @Override
    protected FetchVodSubscriptionsOperation.Result doMapObject(SCRATCHJsonNode jsonNode)
    {
        FetchVodSubscriptionsOperation.Result result = new FetchVodSubscriptionsOperation.Result();

        result.subscriptionToken = jsonNode.getString("subscriptionToken");

        SCRATCHJsonArray providers = jsonNode.getJsonArray("providers");
        // The list is always created, so a reply without providers yields an empty list rather
        // than null.
        result.subscriptionIds = new ArrayList<String>();

        if (providers != null)
        {
            for (int i = 0; i < providers.size(); i++)
            {
                String providerId = providers.getString(i);
                result.subscriptionIds.add(providerId);
            }
        }

        return result;
    }

}
