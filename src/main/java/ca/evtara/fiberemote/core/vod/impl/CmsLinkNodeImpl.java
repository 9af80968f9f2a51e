/*
 * Holds one CMS link entry: title, path, artworks and qualifiers, all kept in public mutable
 * fields whose path the CMS-links decorator rewrites when it is relative. The nested mapper builds
 * a node from JSON, replaces missing qualifiers with an empty map, then returns null for any node
 * its combined filter rejects.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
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
    /**
     * When the mapper builds a node, this is never null; the value may be an empty map.
     */
    public Map<String, String> qualifiers;

    @Override
    public Map<String, String> getQualifiers()
    {
        return qualifiers;
    }

    public static class CmsLinkNodeImplMapper extends NScreenJsonMapperImpl<CmsLinkNodeImpl>
    {
        
        /**
         * Combines every non-null filter given to the constructor, so a node must pass all of
         * them.
         */
        private final AndFilter<QualifiedNode> nodeFilter = new AndFilter<>();
        
        /**
         * Null entries in the varargs are skipped instead of being added as sub-filters.
         */
        public CmsLinkNodeImplMapper(Filter<QualifiedNode>... nodeFilter)
        {
            for (Filter<QualifiedNode> qualifiedNodeFilter : nodeFilter)
            {
                if (qualifiedNodeFilter != null)
                {
                    this.nodeFilter.addSubFilter(qualifiedNodeFilter);
                }
            }
        }

        @Override
        protected CmsLinkNodeImpl doMapObject(SCRATCHJsonNode jsonNode)
        {
            CmsLinkNodeImpl node = new CmsLinkNodeImpl();
            node.title = jsonNode.getString("title");
            node.path = jsonNode.getString("path");
            node.artworks = ArtworkMapper.toList(jsonNode.getJsonArray("artworks"));
            node.qualifiers = mapNodeToDictionary(jsonNode.getJsonNode("qualifiers"));
            // The empty-map default means filters and getQualifiers callers never see a null map
            // for nodes from this mapper.
            if (node.qualifiers == null)
            {
                node.qualifiers = Collections.emptyMap();
            }
            
            // A rejected node maps to null, so callers of the mapper have to handle null entries.
            if (!nodeFilter.passesFilter(node))
            {
                node = null;
            }
            
            return node;
        }
    }
}
