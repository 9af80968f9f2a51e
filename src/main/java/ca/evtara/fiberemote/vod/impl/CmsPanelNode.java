/*
 * Holds one CMS panel read from its JSON node: its title, id, layout, content type, query,
 * artworks and string qualifiers. initializeFromJsonNode must run before the qualifier lookups or
 * URL building, because until then the qualifier map is null. getContentQueryUrlIterable turns the
 * content query into URLs through the content type and, when those URLs are relative, prefixes
 * each one with the base URL given to the constructor.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.core.json.map.ArtworkJsonMapperV2;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmsPanelNode {
    /**
     * Prefix for relative content URLs, joined by plain string concatenation with no separator
     * added.
     */
    private final String baseUrl;

    public String title;
    public String panelId;
    public CmsPanelType layout;

    public CmsContentType contentType;
    private String contentQuery;
    private Map<String, String> qualifiers;
    public List<Artwork> artworks;

    public CmsPanelNode(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void initializeFromJsonNode(SCRATCHJsonNode panelNode) {
        this.title = panelNode.getString("title");
        this.panelId = panelNode.getString("id");
        // Layout and content type are looked up from their string keys, with HFLOW and UNKNOWN
        // passed as the fallback values.
        this.layout = KeyTypeMapper.fromKey(panelNode.getString("layout"), CmsPanelType.values(), CmsPanelType.HFLOW);
        this.contentType = KeyTypeMapper.fromKey(panelNode.getString("contentType"), CmsContentType.values(), CmsContentType.UNKNOWN);
        this.contentQuery = panelNode.getString("contentQuery");

        ArtworkJsonMapperV2 mapper = new ArtworkJsonMapperV2();
        this.artworks = mapper.getArtworks("artworks", panelNode);

        // Each call builds a new map, so qualifiers from an earlier call are dropped rather than
        // merged.
        qualifiers = new HashMap<String, String>();
        SCRATCHJsonNode metadataNode = panelNode.getJsonNode("qualifiers");
        Set<String> keys = metadataNode.keySet();
        for (String key : keys) {
            String value = metadataNode.getString(key);
            qualifiers.put(key, value);
        }
    }

    public boolean isStyle(String lookingForStyle) {
        return hasQualifier("style", lookingForStyle);
    }

    /**
     * An absent qualifier gives null, and equals(null) is false, so a missing qualifier never
     * matches; lookingForValue itself must not be null.
     */
    public boolean hasQualifier(String qualifierName, String lookingForValue) {
        String qualifierValue = qualifiers.get(qualifierName);
        return lookingForValue.equals(qualifierValue);
    }

    public Iterable<String> getContentQueryUrlIterable() {
        final Iterable<String> urlIterable = contentType.getUrlIterable(contentQuery);
        // Only the first URL is checked, and its result applies to the whole sequence: if it is
        // relative, every URL gets the base URL prepended.
        String firstUrl = urlIterable.iterator().next();
        if (UrlUtils.isRelativeUrl(firstUrl)) {
            //fits with parent base url
            return new UrlIterableWithBaseUrl(urlIterable, baseUrl);
        } else {
            //is already the full url
            return contentType.getUrlIterable(contentQuery);
        }
    }

    @Override
    public String toString() {
        return "CmsPanelNode{" +
                "title='" + title + '\'' +
                ", contentType=" + contentType +
                ", contentQuery='" + contentQuery + '\'' +
                ", qualifiers=" + qualifiers +
                '}';
    }

    /**
     * Wraps a URL sequence lazily: each URL is prefixed when read, so iterating twice rebuilds the
     * prefixed strings; for base "base/" and URL "a.json", next() gives "base/a.json".
     */
    private class UrlIterableWithBaseUrl implements Iterable<String> {
        private final Iterable<String> wrappedIterable;
        private final String baseUrl;

        public UrlIterableWithBaseUrl(Iterable<String> wrappedIterable, String baseUrl) {
            this.wrappedIterable = wrappedIterable;
            this.baseUrl = baseUrl;
        }

        @Override
        public Iterator<String> iterator() {
            return new InnerIterator(wrappedIterable.iterator());
        }

        private class InnerIterator implements Iterator {
            private final Iterator<String> wrappedIterator;

            private InnerIterator(Iterator<String> wrappedIterator) {
                this.wrappedIterator = wrappedIterator;
            }

            @Override
            public boolean hasNext() {
                return wrappedIterator.hasNext();
            }

            @Override
            public String next() {
                final String next = wrappedIterator.next();
                return baseUrl + next;
            }

            @Override
            public void remove() {
                // Removal goes to the wrapped iterator, so it affects the underlying sequence.
                wrappedIterator.remove();
            }
        }
    }

    public String getQualifierValue(String qualifierName) {
        return qualifiers.get(qualifierName);
    }
}
