/*
 * Turns a CMS page JSON object into the panel descriptions to display. It reads each entry of the
 * page's "panels" array into a CmsPanelNode. It keeps a PanelInfo for a panel only when the
 * visibility filter, driven by the given expression mappings, accepts it.
 */
package ca.evtara.fiberemote.core.vod.impl.page;

import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;
import ca.evtara.fiberemote.core.vod.impl.QualifiedNodeVisibilityFilter;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CmsPageRootToPanelInfoListMapper
{

    public List<PanelInfo> map( SCRATCHJsonNode cmsPageNode, ExpressionMappingsProvider expressionMappingsProvider )
    {
        List<PanelInfo> panelInfos;
        SCRATCHJsonArray jsonPanels = cmsPageNode.getJsonArray( "panels" );
        // A page with no "panels" array yields an empty list; Collections.emptyList cannot be
        // added to.
        if ( jsonPanels == null )
        {
            panelInfos = Collections.emptyList();
        }
        else
        {
            // Capacity covers every panel, but hidden panels are skipped, so the list can end up
            // shorter than the array.
            panelInfos = new ArrayList<>( jsonPanels.size() );
            for ( int ii = 0; ii < jsonPanels.size(); ++ii )
            {
                // The node starts with an empty identifier, and its title, id and content type
                // come from the JSON entry.
                CmsPanelNode panelNode =new CmsPanelNode( "" );
                panelNode.initializeFromJsonNode( jsonPanels.getNode( ii ) );
                // Only visible panels are kept
                QualifiedNodeVisibilityFilter qualifiedNodeVisibilityFilter = new QualifiedNodeVisibilityFilter( expressionMappingsProvider );
                if ( qualifiedNodeVisibilityFilter.passesFilter( panelNode ) )
                {
                    // Order follows the JSON array. For example, with three panels where the
                    // second is hidden, the result holds the first and third, in that order.
                    panelInfos.add( new PanelInfoImpl( panelNode.getTitle(), panelNode.getPanelId(), panelNode.getContentType() ) );
                }
            }
        }
        return panelInfos;
    }

}
