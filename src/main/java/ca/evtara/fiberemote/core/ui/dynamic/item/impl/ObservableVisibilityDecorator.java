/*
 * Publishes visibility changes paired with data through a SCRATCHObservableImpl. Each notifyEvent
 * wraps the visibility and data in a new VisibilityDecoratorImpl and emits it, and innerObservable
 * hands out that same observable for subscribing. The visibility goes through Validate.notNull in
 * that constructor before anything is emitted.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class ObservableVisibilityDecorator<T> implements Serializable
{
    private final SCRATCHObservableImpl<VisibilityDecorator<T>> innerObservable = new SCRATCHObservableImpl<VisibilityDecorator<T>>(true);

    public void notifyEvent(Visibility visibility, T data)
    {
        innerObservable.notifyEvent(new VisibilityDecoratorImpl<T>(visibility, data));
    }

    public SCRATCHObservable<VisibilityDecorator<T>> innerObservable()
    {
        return innerObservable;
    }
}
