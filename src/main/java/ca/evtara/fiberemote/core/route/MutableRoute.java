package ca.evtara.fiberemote.core.route;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * This class is a utility class to interpret a Route
 *
 */
public class MutableRoute
{
    private final ArrayList<String> pathSegments;
    private final Map<String, String> params;

    /**
     * Initializes a MutableRoute from an immutable Route
     *
     * @param route the Route to be made mutable.
     */
    public MutableRoute(Route route)
    {
        // Segments are copied so that polling never changes the source route; params are shared
        // with it, not copied.
        this.pathSegments = new ArrayList<String>(route.getPathSegments());
        this.params = route.getParams();
    }

    /**
     * If exists, this will consume a string from the beginning for the path
     * @return true if exists and consumed, otherwise false
     */
    public boolean pollOptionalSegment(String segmentName)
    {
        boolean consumed;
        // Calling equals on segmentName makes an empty path return false with nothing consumed;
        // segmentName itself must not be null.
        if (segmentName.equals(peekSegment()))
        {
            pollSegment();
            consumed = true;
        }
        else
        {
            consumed = false;
        }
        return consumed;
    }


    /**
     * Throws IndexOutOfBoundsException when no segment is left; check peekSegment first when the
     * path may be empty.
     */
    public String pollSegment()
    {
        return pathSegments.remove(0);
    }

    /**
     * Returns null instead of throwing when the path is empty.
     */
    public String peekSegment()
    {
        return SCRATCHCollectionUtils.firstOrNull(pathSegments);
    }

    /**
     * validate if the first segment of the route equals to the given string value
     * @param expectedSegmentValue
     * @return true if matches, false otherwise
     */
    public boolean firstSegmentEquals(String expectedSegmentValue)
    {
        return expectedSegmentValue.equals(peekSegment());
    }

    /**
     * Consume the segmentName expected and returns it's value.
     * A segment is in the following format ".../{segmentName}/{segmentValue}/..."
     * e.g. the route "epg/vod" can be read with this method as:
     *
     * mutableRoute.readSegmentValue("epg"); // returns "vod"
     *
     * @param segmentName the name of the segment to be consumed.
     * @return the next part of the string
     */
    public String readSegmentValue(String segmentName)
    {
        String segmentValue;
        // Consumes two segments. For "epg/vod", reading "epg" returns "vod" and leaves the path
        // empty. If the name is the last segment, the second poll throws.
        if (firstSegmentEquals(segmentName))
        {
            pollSegment();
            segmentValue = pollSegment();
        }
        else
        {
            segmentValue = null;
        }
        return segmentValue;
    }

    /**
     * returns the value of a param withing the route
     * 
     * @param name the name of the param
     * @return the value of the param.
     */
    public String getParam(String name)
    {
        return params.get(name);
    }

    /**
     * Transform the MutableRoute to its immutable form
     *
     * @return the immutable Route
     */
    public Route toRoute()
    {
        return new Route(pathSegments, params);
    }

    /**
     * Returns the persistable string representation of this instance as explained in
     * {@link Route#getPersistableString()}.
     * If there is no path segment, then this method will return a null String.
     * Otherwise, it will return a call to {@link Route#getPersistableString()}.
     * 
     * @return a String representation of this instance
     */
    public String getPersistableString()
    {
        // Returns null for an empty path even when params remain.
        return pathSegments.isEmpty() ? null : toRoute().getPersistableString();
    }
}
