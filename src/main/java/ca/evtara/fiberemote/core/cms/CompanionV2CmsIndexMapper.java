/*
 * Maps a CMS index JSON node into a CmsContentIndexImpl. Its items list holds the "links" entries,
 * typed PAGE_LINKS, followed by the "pages" entries, typed PANELS_PAGE. Both share the same items
 * base path.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.cms.impl.CmsContentIndexImpl;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionV2CmsIndexMapper extends NScreenJsonMapperImpl<CmsContentIndex>
{
    private final String itemsBasePath;

    public CompanionV2CmsIndexMapper(String itemsBasePath)
    {
        this.itemsBasePath = itemsBasePath;
    }

    @Override
    protected CmsContentIndex doMapObject(SCRATCHJsonNode node)
    {
        CmsContentIndexImpl cmsIndex = new CmsContentIndexImpl();
        cmsIndex.items = new ArrayList<>();

        cmsIndex.items.addAll(new CompanionV2CmsLinksMapper(itemsBasePath, CmsContentType.PAGE_LINKS).mapObjectList(node, "links"));

        // A second links mapper is needed because each mapper fixes one content type for every
        // entry it maps.
        List<CmsContentFile> pages = new CompanionV2CmsLinksMapper(itemsBasePath, CmsContentType.PANELS_PAGE).mapObjectList(node, "pages");
        cmsIndex.items.addAll(pages);

        return cmsIndex;
    }
}
