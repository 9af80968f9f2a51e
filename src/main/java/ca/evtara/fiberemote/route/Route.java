package ca.evtara.fiberemote.route;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.http.URIDecoder;
import ca.evtara.fiberemote.core.http.URIEncoder;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Route is an object that represent a navigation structure of The Fiberemote application.
 * <br><br>
 * The navigation structure is represented as a path and parameters. <br><br>
 *
 * For example:
 *
 * A Fiberemote Card for a recording is represented as : <br> <br>
 *
 * fiberemote://card/recording/idOfRecording <br> <br>
 *
 * The route that represent this URI structure is : <br><br>
 *
 * Route.getFirstSegment => "card" <br><br>
 *
 * Route.getPathSegments() return all path segments in a List. <br><br>
 *
 * Route.getPathSegment("recording") => "idOfRecording" <br><br>
 */
public class Route implements Serializable {


    private String scheme;
    private final List<String> pathSegments = new ArrayList<String>();
    /**
     * Insertion order is kept, so the persistable string lists params in the order they were
     * added.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Construct an empty route instance
     */
    public Route() {

    }

    /**
     * Construct a route from a persistable string
     */
    public Route(String persistableRoute) {
        // URI.create throws IllegalArgumentException for a string that is not a valid URI.
        this.initializeWithUri(URI.create(persistableRoute));
    }

    /**
     * Construct a route from an URI
     */
    public Route(URI uri) {
        this.initializeWithUri(uri);
    }

    /**
     * Elements are copied, so later changes to the given list or map do not affect this route.
     */
    public Route(List<String> pathSegments, Map<String, String> params) {
        this.pathSegments.addAll(pathSegments);
        this.params.putAll(params);
    }

    /**
     * Only the text after the first '?' up to any second '?' is read. Values are decoded but keys
     * are not. A key with no '=' maps to "", and for a repeated key the last value wins.
     */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            for (String param : query.split("&")) {
                String pair[] = param.split("=", 2);
                String key = pair[0];
                String value = "";
                if (pair.length > 1) {
                    value = pair[1];
                }
                URIDecoder decoder = new URIDecoder();
                value = decoder.decode(value);
                params.put(key, value);
            }
        }
        return params;
    }

    private void initializeWithUri(URI uri) {
        this.scheme = uri.getScheme();
        if (uri.getHost() != null) {
            this.pathSegments.add(uri.getHost());
        }
        String path = uri.getPath();
        if (path != null) {
            // The leading slash is removed so that split does not produce an empty first segment.
            // An empty path still adds one "" segment.
            if (path.startsWith("/")) {
                path = path.replaceFirst("/", "");
            }
            this.pathSegments.addAll(Arrays.asList(path.split("/")));
        }
        // The query is taken from the raw encoded URI text so that getQueryParams decodes it
        // exactly once.
        this.params.putAll(getQueryParams(uri.toString()));
    }

    /**
     * Construct a string that represent this route
     * Output can be use to construct this route with <code>Route(String persistableRoute)</code>
     */
    public String getPersistableString() {
        // Segments and param values are escaped, but param keys are not.
        String rawPathSegment = Joiner.on("/").join(this.getEscapedPathSegments());
        String rawParamSegment = Joiner.on("&").withKeyValueSeparator("=").join(this.getEscapedParams());
        String scheme = this.hasScheme() ? this.scheme + "://" : "";
        // With no params no '?' is added. For example, ["card", "channel", "42"] with no scheme
        // gives "card/channel/42".
        return scheme + rawPathSegment + (StringUtils.isNullOrEmpty(rawParamSegment) ? "" : "?" + rawParamSegment);
    }

    private List<String> getEscapedPathSegments() {
        List<String> pathSegments = new ArrayList<String>();
        for (String pathSegment : this.pathSegments) {
            pathSegments.add(URIEncoder.encode(pathSegment, URIEncoder.Type.PATH_SEGMENT));
        }
        return pathSegments;
    }

    private Map<String, String> getEscapedParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            String value = URIEncoder.encode(entry.getValue(), URIEncoder.Type.QUERY_PARAM);
            params.put(entry.getKey(), value);
        }
        return params;
    }

    public boolean hasScheme() {
        return !StringUtils.isNullOrEmpty(this.scheme);
    }

    /**
     * return a sub route of this Route without the first K pathSegments where K is equal to the rootSegmentId
     */
    public Route getSubRoute(int rootSegmentId) {
        List<String> subPathSegment;
        // subList is a view of this list, but the constructor copies it and the params, so the sub
        // route does not share state with this one. An index past the end gives a route with no
        // segments.
        if (rootSegmentId < this.pathSegments.size()) {
            subPathSegment = this.pathSegments.subList(rootSegmentId, this.pathSegments.size());
        } else {
            subPathSegment = new ArrayList<String>();
        }
        return new Route(subPathSegment, this.params);
    }

    /**
     * return a list containing all path segment of this Route
     */
    public List<String> getPathSegments() {
        // This is the live list, so changing it changes this route.
        return this.pathSegments;
    }

    /**
     * return a value of the Param associated with the specified key
     */
    public String getParam(String key) {
        return this.params.get(key);
    }

    /**
     * add a new param to the params list and re-associate key with the new value if key was already in the list;
     * a null value removes the key
     */
    public void addParam(String key, String value) {
        if (value != null) {
            this.params.put(key, value);
        } else {
            this.params.remove(key);
        }
    }

    /**
     * return true if this route begins with a path segment that correspond to <code>firstSegment</code>
     * or if this route has no path segment
     * otherwise return false
     */
    public boolean startsWith(String firstSegment) {
        // A route with no segments matches any first segment.
        return this.pathSegments.isEmpty() || this.pathSegments.get(0).equals(firstSegment);
    }

    /**
     * return the next path segment after the specified path segment
     * return null if this route does not contains a path segment that is equal to <code>segmentName</code> or if
     * <code>segementName</code> is the last element of this route
     */
    public String getPathSegment(String segmentName) {
        boolean returnNext = false;
        String route = null;
        for (String pathSegment : this.pathSegments) {
            if (returnNext) {
                route = pathSegment;
                break;
            }
            // The first matching segment wins. For example, ["card", "recording", "id"] with
            // "recording" returns "id".
            if (segmentName.equals(pathSegment)) {
                returnNext = true;
            }
        }
        return route;
    }

    /**
     * return the first path segment of this route
     * return null if this route don't have any path segment
     */
    public String getFirstSegment() {
        return this.pathSegments.isEmpty() ? null : this.pathSegments.get(0);
    }

    @Override
    public String toString() {
        return "Route{" +
                "pathSegments=" + pathSegments +
                ", params=" + params +
                '}';
    }

    public void addPathSegment(String pathSegment) {
        this.pathSegments.add(pathSegment);
    }
}
