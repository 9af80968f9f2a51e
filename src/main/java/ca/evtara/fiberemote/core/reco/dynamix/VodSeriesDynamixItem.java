/*
 * Declares a dynamix item that carries a VOD series. Its nested Deserializer reads that series
 * from a JSON node's "series" child.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3VodSeriesMapper;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public interface VodSeriesDynamixItem extends DynamixItem
{
    VodSeries getVodSeries();

    class Deserializer
    {
        public VodSeries deserialize(SCRATCHJsonNode jsonNode, String propertyName)
        {
            // Built through the newMapperWithoutAssetMapping factory, and a new mapper on every
            // call. doMapObject then maps the child node directly rather than going through a root
            // node.
            CompanionV3VodSeriesMapper vodSeriesMapper = CompanionV3VodSeriesMapper.newMapperWithoutAssetMapping();

            return vodSeriesMapper.doMapObject(jsonNode.getJsonNode("series"));
        }
    }
}
