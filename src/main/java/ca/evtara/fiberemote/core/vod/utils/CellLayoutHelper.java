/*
 * Picks the FlowPanel cell item type for a CMS panel node from its content type and qualifiers,
 * testing cases in a fixed order so earlier branches win.
 */
package ca.evtara.fiberemote.core.vod.utils;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;

public class CellLayoutHelper
{
    public static FlowPanel.ItemType getCellItemTypeFromPanelNode(CmsPanelNode panelNode)
    {
        FlowPanel.ItemType itemType;
        // The style qualifiers matter only for PAGE_LINKS panels, and a node carrying both the
        // "svod" and "genre" styles becomes a banner because this test runs first.
        if (panelNode.hasQualifierForValue("style", "svod") && panelNode.getContentType() == CmsContentType.PAGE_LINKS)
        {
            itemType = FlowPanel.ItemType.BANNER_ITEM;
        }
        else if (panelNode.hasQualifierForValue("style", "genre") && panelNode.getContentType() == CmsContentType.PAGE_LINKS)
        {
            itemType = FlowPanel.ItemType.ACTION_ITEM;
        }
        else if (panelNode.getContentType() == CmsContentType.TRENDING_PROGRAMS)
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_SDTV;
        }
        else if (panelNode.getContentType() == CmsContentType.EPG_FAVORITE_CHANNELS)
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_SDTV;
        }
        else if (panelNode.getContentType() == CmsContentType.PVR_LATEST_RECORDINGS)
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_SDTV;
        }
        else if (panelNode.getContentType() == CmsContentType.RECENTLY_WATCHED)
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_SDTV;
        }
        else if (panelNode.getContentType() == CmsContentType.UNKNOWN)
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_SDTV;
        }
        else if (panelNode.hasQualifierForValue("cardRatio", "2:3"))
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_POSTER;
        }
        else
        {
            itemType = FlowPanel.ItemType.CONTENT_ITEM_SDTV;
        }
        return itemType;
    }
}
