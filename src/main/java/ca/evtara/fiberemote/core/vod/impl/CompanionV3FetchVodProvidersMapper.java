/*
 * Turns one provider JSON object into a VodProviderImpl and keeps one lazily built mapper instance
 * for reuse. The provider-list HTTP operation plugs this mapper in as its list response mapper, so
 * it runs once for each element of the returned array.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.util.LazyInitReference;
import ca.evtara.fiberemote.core.vod.VodProviderImpl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.concurrent.Callable;

public class CompanionV3FetchVodProvidersMapper extends NScreenJsonMapperImpl<VodProviderImpl>
{
    /**
     * Shared mapper, built on the first get() through the Callable below rather than when the
     * class loads.
     */
    public static LazyInitReference<SCRATCHJsonMapperImpl> instance = new LazyInitReference<SCRATCHJsonMapperImpl>(new Callable<SCRATCHJsonMapperImpl>()
    {
        @Override
        public SCRATCHJsonMapperImpl call() throws Exception
        {
            return new CompanionV3FetchVodProvidersMapper();
        }
    });

    @Override
    protected VodProviderImpl doMapObject(SCRATCHJsonNode jsonNode)
    {
        VodProviderImpl vodProvider = new VodProviderImpl();

        vodProvider.id = jsonNode.getString("providerId");
        // A blank subProviderId or title becomes null, so an empty string and a null read look the
        // same to callers; providerId is stored exactly as read.
        vodProvider.subProviderId = nullInsteadOfEmptyString(jsonNode.getString("subProviderId"));
        vodProvider.name = nullInsteadOfEmptyString(jsonNode.getString("title"));
        vodProvider.artworks = ArtworkMapper.toList(jsonNode.getJsonArray("artworks"));
        return vodProvider;
    }

    private String nullInsteadOfEmptyString(String providerName)
    {
        return SCRATCHStringUtils.isNullOrEmpty(providerName) ? null : providerName;
    }
}
