/*
 * Models a CMS link entry (title, path, artworks, qualifiers) and maps it from JSON. The nested
 * mapper reads each field, puts an empty map in place of missing qualifiers, then runs the node
 * through the supplied filter and returns null for nodes the filter rejects.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilterUtils;
import ca.evtara.fiberemote.core.json.map.ArtworkJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CmsLinkNodeImpl implements QualifiedNode
{

    public String title;
    public String path;
    public List<Artwork> artworks;

    public Map<String, String> qualifiers;

    /**
     * @see ca.evtara.fiberemote.vod.impl.QualifiedNode#getQualifiers()
     */
    @Override
    public Map<String, String> getQualifiers()
    {
        return qualifiers;
    }

    public static class CmsLinkNodeImplMapper extends NScreenJsonMapperImpl<CmsLinkNodeImpl>
    {
        private final Filter<QualifiedNode> nodeFilter;

        public CmsLinkNodeImplMapper(Filter<QualifiedNode> nodeFilter)
        {
            // Wrapped so that passesFilter can be called below even when the caller supplied null.
            this.nodeFilter = FilterUtils.nullSafeFilter(nodeFilter);
        }

        @Override
        protected CmsLinkNodeImpl doMapObject(SCRATCHJsonNode node)
        {
            CmsLinkNodeImpl cmsLinkNode = new CmsLinkNodeImpl();
            cmsLinkNode.title = node.getString("title");
            cmsLinkNode.path = node.getString("path");
            cmsLinkNode.artworks = new ArtworkJsonMapperV2().getArtworks("artworks", node);
            cmsLinkNode.qualifiers = mapNodeToDictionary(node.getJsonNode("qualifiers"));
            // Ensures getQualifiers never returns null for a mapped node, even when the JSON has
            // no qualifiers.
            if (cmsLinkNode.qualifiers == null)
            {
                cmsLinkNode.qualifiers = Collections.emptyMap();
            }

            // Filtering runs after every field is mapped, so the filter sees a complete node; a
            // rejected node maps to null, which callers of the mapper must expect.
            if (!nodeFilter.passesFilter(cmsLinkNode))
            {
                // Filter out
                cmsLinkNode = null;
            }

            return cmsLinkNode;
        }

    }

}
