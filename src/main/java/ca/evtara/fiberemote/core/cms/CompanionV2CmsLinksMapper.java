/*
 * Maps one JSON entry into a CmsContentFileImpl, giving it the content type fixed at construction.
 * The raw "path" value is turned into a URL by that content type. Qualifiers become a dictionary,
 * and artworks come from the "artworks" array.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.cms.impl.CmsContentFileImpl;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionV2CmsLinksMapper extends NScreenJsonMapperImpl<CmsContentFile>
{
    private final String itemsBasePath;
    private final CmsContentType contentType;

    public CompanionV2CmsLinksMapper(String itemsBasePath, CmsContentType contentType)
    {
        this.itemsBasePath = itemsBasePath;
        this.contentType = contentType;
    }

    @Override
    protected CmsContentFile doMapObject(SCRATCHJsonNode node)
    {
        CmsContentFileImpl cmsContentIndexFileItem = new CmsContentFileImpl(itemsBasePath);
        cmsContentIndexFileItem.title = node.getString("title");
        // path holds the result of contentType.getUrl, not the raw JSON string, so the same "path"
        // value yields different URLs under different content types.
        cmsContentIndexFileItem.path = contentType.getUrl(node.getString("path"));
        cmsContentIndexFileItem.contentType = contentType;
        cmsContentIndexFileItem.qualifiers = mapNodeToDictionary(node.getJsonNode("qualifiers"));
        cmsContentIndexFileItem.artworks = ArtworkMapper.toList(node.getJsonArray("artworks"));
        return cmsContentIndexFileItem;
    }
}
