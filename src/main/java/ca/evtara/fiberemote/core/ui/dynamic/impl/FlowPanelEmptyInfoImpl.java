/*
 * Holds what an empty flow panel shows, as localized strings for the title, description and route
 * label, and optionally a callback for its action. The strings are resolved through get() on every
 * read, not at construction. canExecute reports whether a callback exists, and execute passes this
 * object to that callback.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.io.Serializable;

public class FlowPanelEmptyInfoImpl implements FlowPanelEmptyInfo, Serializable
{
    private final CoreLocalizedStrings title;
    private final CoreLocalizedStrings description;
    private final CoreLocalizedStrings displayRoute;
    private final String route;
    private final Image image;
    private final Executable.Callback<FlowPanelEmptyInfo> callback;

    public FlowPanelEmptyInfoImpl(CoreLocalizedStrings title, CoreLocalizedStrings description, CoreLocalizedStrings displayRoute, String route, Image image, Executable.Callback<FlowPanelEmptyInfo> callback)
    {
        this.title = title;
        this.description = description;
        this.displayRoute = displayRoute;
        this.route = route;
        this.image = image;
        this.callback = callback;
    }

    @Override
    public String getTitle()
    {
        return title.get();
    }

    @Override
    public String getDescription()
    {
        return description.get();
    }

    @Override
    public String getDisplayRoute()
    {
        return displayRoute.get();
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        return callback != null ? SCRATCHSingleValueObservable.TRUE : SCRATCHSingleValueObservable.FALSE;
    }

    @Override
    public void execute()
    {
        // Precondition: a non-null callback, that is, canExecute() emitted TRUE.
        callback.onExecute(this);
    }

}
