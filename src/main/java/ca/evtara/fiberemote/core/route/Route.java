package ca.evtara.fiberemote.core.route;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.StringUtils;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.http.SCRATCHURIDecoder;
import com.dralanor.scratch.core.http.SCRATCHURIEncoder;
import com.dralanor.scratch.core.http.SCRATCHUri;
import com.dralanor.scratch.core.http.SCRATCHUriComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Route implements Serializable
{
    private String scheme;
    private final List<String> pathSegments = new ArrayList<>();
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Route()
    {
    }

    public Route(SCRATCHUri uri)
    {
        initializeWithUri(uri);
    }

    /**
     * Copies both arguments, so later changes to them do not reach this route, including changes
     * to the subList view that getSubRoute passes in.
     */
    public Route(List<String> pathSegments, Map<String, String> params)
    {
        this.pathSegments.addAll(pathSegments);
        this.params.putAll(params);
    }

    public Route(String persistableRoute)
    {
        this(SCRATCHUri.createFromString(persistableRoute));
    }

    /**
     * Only the text between the first and second "?" is read. Each "&" part splits on its first
     * "=", so "a=b=c" maps a to "b=c" and a bare "flag" maps to "". Values are URI-decoded but
     * keys are not, and a repeated key keeps its last value. A trailing "?" with nothing after it
     * yields no params.
     */
    public static Map<String, String> getQueryParams(String url)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1)
        {
            String query = urlParts[1];
            for (String param : query.split("&"))
            {
                String[] pair = param.split("=", 2);
                String key = pair[0];
                String value = pair.length > 1 ? pair[1] : "";
                SCRATCHURIDecoder uriDecoder = new SCRATCHURIDecoder();
                value = uriDecoder.decode(value);
                params.put(key, value);
            }
        }
        return params;
    }

    private void initializeWithUri(SCRATCHUri uri)
    {
        scheme = uri.scheme();

        if (uri.host() != null)
        {
            pathSegments.add(uri.host());
        }

        String path = uri.path();

        if (path != null)
        {
            // Without removing the leading slash, splitting "/vod" would yield an empty first
            // segment, ["", "vod"].
            if (path.startsWith("/"))
            {
                path = path.replaceFirst("/", "");
            }

            // String.split drops trailing empty strings, so "vod/" gives [vod], while an empty
            // path still adds one empty segment.
            String[] segments = path.split("/");
            pathSegments.addAll(Arrays.asList(segments));
        }


        params.putAll(Route.getQueryParams(uri.toString()));
    }


    /**
     * Returns a String representation of this instance.
     * If the scheme is not null or not empty, then it concatenates the scheme and "://" to the returned String.
     * It concatenates each path segment with "/" in the String.
     * It adds the params after the concatenated path segments.
     * 
     * @return a String representation of this instance
     */
    public String getPersistableString()
    {
        String pathSegments = Joiner.on("/")
                                    .join(getEscapedPathSegments());

        Map<String, String> escapedParams = getEscapedParams();
        // getEscapedParams encodes only the values; keys are joined as they are, each pair as
        // key=value, with "&" between pairs.
        String strValue = Joiner.on("&")
                                 .withKeyValueSeparator("=")
                                 .join(escapedParams);
        String schemePrefix = hasScheme() ? scheme + "://" : "";
        // The "?" is added only when the joined parameter string is non-empty, so a route without
        // params persists as just the scheme prefix and the path.
        return schemePrefix + pathSegments + (StringUtils.isNullOrEmpty(strValue) ? "" : "?" + strValue);
    }

    /**
     * Returns the escaped path segments of this instance.
     * This method encodes the path segments using {@link SCRATCHURIEncoder#encode(String, SCRATCHUriComponent)
     * encode(pathSegment, SCRATCHUriComponent.PATH_SEGMENT)}.
     * 
     * @return the escaped path segments of this instance
     */
    private List<String> getEscapedPathSegments()
    {
        List<String> escapedPathSegments = new ArrayList<String>();
        for (String pathSegment : pathSegments)
        {
            escapedPathSegments.add(SCRATCHURIEncoder.encode(pathSegment, SCRATCHUriComponent.PATH_SEGMENT));
        }
        return escapedPathSegments;
    }

    /**
     * Returns the escaped params of this instance.
     * This method calls {@link SCRATCHURIEncoder#encode(String, SCRATCHUriComponent)
     * encode(value, SCRATCHUriComponent.QUERY_PARAM)} for each of the params of this instance.
     * 
     * @return the escaped params of this instance
     */
    private Map<String, String> getEscapedParams()
    {
        Map<String, String> escapedParams = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> paramEntry : params.entrySet())
        {
            // Each value passes through defaultString before encoding; keys are copied unchanged.
            String uriEncoded = SCRATCHStringUtils.defaultString(paramEntry.getValue());
            uriEncoded = SCRATCHURIEncoder.encode(uriEncoded, SCRATCHUriComponent.QUERY_PARAM);
            escapedParams.put(paramEntry.getKey(), uriEncoded);
        }
        return escapedParams;
    }

    public boolean hasScheme()
    {
        return !StringUtils.isNullOrEmpty(scheme);
    }

    /**
     * Returns a route holding the segments from rootSegmentId onward, with the same params and no
     * scheme. For [epg, vod, 5], getSubRoute(1) gives [vod, 5], and an index at or past the end
     * gives no segments. A negative index makes subList throw.
     */
    public Route getSubRoute(int rootSegmentId)
    {
        List<String> subRouteSegments;
        if (rootSegmentId < pathSegments.size())
        {
            subRouteSegments = pathSegments.subList(rootSegmentId, pathSegments.size());
        }
        else
        {
            subRouteSegments = new ArrayList<String>();
        }
        return new Route(subRouteSegments, params);
    }

    /**
     * Returns the internal list itself, so adding or removing through it changes this route, its
     * persisted string and its hash.
     */
    public List<String> getPathSegments()
    {
        return pathSegments;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    public String getParam(String name)
    {
        return params.get(name);
    }

    /**
     * A null value removes the key instead of storing null, so this method never leaves a null
     * entry in params.
     */
    public void addParam(String key, String value)
    {
        if (value != null)
        {
            params.put(key, value);
        }
        else
        {
            params.remove(key);
        }
    }

    public void addPathSegment(String pathSegment)
    {
        pathSegments.add(pathSegment);
    }

    /**
     * An empty route matches every tag; otherwise the first segment is compared ignoring case.
     */
    public boolean startsWith(String tag)
    {
        return pathSegments.isEmpty() || pathSegments.get(0).equalsIgnoreCase(tag);
    }

    /**
     * Returns the segment after the first one equal to tag (ignoring case), or null when tag is
     * absent or is the last segment. For [epg, channel, 5], "channel" gives "5". tag must not be
     * null.
     */
    public String getPathSegment(String tag)
    {
        boolean returnNext = false;
        for (String pathSegment : pathSegments)
        {
            if (returnNext)
            {
                return pathSegment;
            }
            if (tag.equalsIgnoreCase(pathSegment))
            {
                returnNext = true;
            }
        }
        return null;
    }

    public String getFirstSegment()
    {
        return pathSegments.isEmpty() ? null : pathSegments.get(0);
    }


    @Override
    public String toString()
    {
        return "Route{" +
                "scheme=" + scheme +
                ", pathSegments=" + pathSegments +
                ", params=" + params +
                '}';
    }

    /**
     * Compares the path segments in order, the params as maps, and the scheme. Map equality
     * ignores insertion order, even though that order changes getPersistableString.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        Route route = (Route) o;

        if (pathSegments != null ? !pathSegments.equals(route.pathSegments) : route.pathSegments != null)
        {
            return false;
        }
        if (params != null ? !params.equals(route.params) : route.params != null)
        {
            return false;
        }
        return scheme != null ? scheme.equals(route.scheme) : route.scheme == null;
    }

    @Override
    public int hashCode()
    {
        int result = pathSegments != null ? pathSegments.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
        return result;
    }

}
