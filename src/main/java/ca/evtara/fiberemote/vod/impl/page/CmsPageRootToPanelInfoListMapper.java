/*
 * Turns the "panels" array of a CMS page JSON node into a list of PanelInfo entries, one per array
 * element in array order, keeping each panel's title, id and content type. A page without a
 * "panels" array yields an empty list, not null.
 */
package ca.evtara.fiberemote.vod.impl.page;

import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.vod.impl.CmsPanelNode;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CmsPageRootToPanelInfoListMapper
{
    public List<PanelInfo> map(final SCRATCHJsonNode cmsPageNode)
    {
        List<PanelInfo> panelInfos = new ArrayList<>();
        SCRATCHJsonArray jsonPanels = cmsPageNode.getJsonArray("panels");
        if (jsonPanels != null)
        {
            for (int i = 0; i < jsonPanels.size(); i++)
            {
                final SCRATCHJsonNode panelNode = jsonPanels.getNode(i);
                // Only title, panelId and contentType are read from the parsed node, and an empty
                // sub-items base path is passed for it.
                CmsPanelNode cmsPanelNode = new CmsPanelNode("");
                cmsPanelNode.initializeFromJsonNode(panelNode);
                panelInfos.add(new PanelInfoImpl(cmsPanelNode.title, cmsPanelNode.panelId, cmsPanelNode.contentType));
            }
        }
        return panelInfos;

    }
}
