/*
 * Holds one CMS panel's description parsed from JSON: title, id, layout, content type, content
 * query, artworks and a string map of qualifiers. initializeFromJsonNode must run before the other
 * methods, as every field except the base URL stays null until then. Qualifier lookups back the
 * style checks, and getContentQueryUrlIterable turns the content query into URLs through the
 * content type, prefixing the base URL when those URLs are relative.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.http.UrlUtils;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CmsPanelNode implements QualifiedNode {
    private final String baseUrl;
    private String title;
    private String panelId;
    private CmsPanelType layout;
    private CmsContentType contentType;
    private String contentQuery;
    private Map<String, String> qualifiers;
    private List<Artwork> artworks;

    public CmsPanelNode(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void initializeFromJsonNode(SCRATCHJsonNode panelNode) {
        title = panelNode.getString("title");
        panelId = panelNode.getString("id");
        // Missing or unknown keys fall back to defaults: layout becomes HFLOW and contentType
        // becomes UNKNOWN.
        layout = KeyTypeMapper.fromKey(panelNode.getString("layout"), CmsPanelType.values(), CmsPanelType.HFLOW);
        contentType = KeyTypeMapper.fromKey(panelNode.getString("contentType"), CmsContentType.values(), CmsContentType.UNKNOWN);
        contentQuery = panelNode.getString("contentQuery");
        artworks = ArtworkMapper.toList(panelNode.getJsonArray("artworks"));
        qualifiers = initializeQualifiersFromJsonNode(panelNode);
        String panelVisibilityExpression = panelNode.getString("isVisible");
        // An explicit visibilityExpression qualifier wins over the top-level isVisible. For
        // example, qualifiers {visibilityExpression: "a"} with isVisible "b" keep "a", while a
        // blank isVisible adds nothing.
        if (StringUtils.isNotBlank(panelVisibilityExpression) && !qualifiers.containsKey("visibilityExpression")) {
            qualifiers.put("visibilityExpression", panelVisibilityExpression);
        }
    }

    /**
     * Every qualifier value is read as a string, and the key count sizes the map up front.
     */
    private Map<String, String> initializeQualifiersFromJsonNode(SCRATCHJsonNode panelNode) {
        SCRATCHJsonNode metadataNode = panelNode.getJsonNode("qualifiers");
        Set<String> keys = metadataNode.keySet();
        Map<String, String> qualifiers = new HashMap<String, String>(keys.size());
        for (String key : keys) {
            qualifiers.put(key, metadataNode.getString(key));
        }
        return qualifiers;
    }

    public boolean isStyle(String lookingForStyle) {
        return hasQualifierForValue("style", lookingForStyle);
    }

    public boolean hasQualifierForValue(String qualifierName, String lookingForValue) {
        String qualifierValue = qualifiers.get(qualifierName);
        // equals is called on lookingForValue, so a missing qualifier yields false instead of
        // failing; lookingForValue itself must not be null.
        return lookingForValue.equals(qualifierValue);
    }

    public Iterable<String> getContentQueryUrlIterable() {
        Iterable<String> urlIterable = contentType.getUrlIterable(contentQuery);
        // Only the first URL decides whether the whole iterable is prefixed, so the query must
        // produce at least one URL.
        String firstUrl = urlIterable.iterator().next();
        return UrlUtils.isRelativeUrl(firstUrl) ? new UrlIterableWithBaseUrl(urlIterable, baseUrl) : contentType.getUrlIterable(contentQuery);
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

    public String getTitle() {
        return title;
    }

    public String getPanelId() {
        return panelId;
    }

    public CmsPanelType getLayout() {
        return layout;
    }

    public CmsContentType getContentType() {
        return contentType;
    }

    public List<Artwork> getArtworks() {
        return artworks;
    }

    public String getQualifierValue(String qualifierName) {
        return qualifiers.get(qualifierName);
    }

    @Override
    public Map<String, String> getQualifiers() {
        return qualifiers;
    }

    /**
     * Wraps a URL iterable so that each URL it yields gets the base URL prepended.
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
                String next = wrappedIterator.next();
                return baseUrl + next;
            }

            @Override
            public void remove() {
                wrappedIterator.remove();
            }
        }
    }
}
