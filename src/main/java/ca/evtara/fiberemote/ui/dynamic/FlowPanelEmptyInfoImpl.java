/*
 * Immutable holder for an empty panel's title, description, link label and route, with one getter
 * per value. It is Serializable so it can be written out inside the serialized objects that keep
 * it.
 */
package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

public class FlowPanelEmptyInfoImpl implements FlowPanelEmptyInfo, Serializable
{
    private final String title;
    private final String description;
    private final String displayRoute;
    private final String route;
    
    /**
     * Values are stored as given, with no null checks. The factory passes only non-null values.
     */
    public FlowPanelEmptyInfoImpl(String title, String description, String displayRoute, String route)
    {
        this.title = title;
        this.description = description;
        this.displayRoute = displayRoute;
        this.route = route;
    }
    
    @Override
    public String getTitle()
    {
        return title;
    }
    
    @Override
    public String getDescription()
    {
        return description;
    }
    
    @Override
    public String getDisplayRoute()
    {
        return displayRoute;
    }
    
    @Override
    public String getRoute()
    {
        return route;
    }
}
