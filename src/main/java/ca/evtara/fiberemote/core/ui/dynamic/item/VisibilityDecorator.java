package ca.evtara.fiberemote.core.ui.dynamic.item;

import java.io.Serializable;

/**
 * Represent a {@link ca.evtara.fiberemote.core.ui.dynamic.item.Visibility} and the data related to it.
 */
public interface VisibilityDecorator<T> extends Serializable
{
    /**
     * @return visibility of the data
     */
    Visibility visibility();

    /**
     * @return the data to be bound
     */
    T data();
}
