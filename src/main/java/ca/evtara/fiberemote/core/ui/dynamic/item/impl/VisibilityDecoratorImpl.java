/*
 * Immutable pairing of a required Visibility with an optional data value, as emitted by
 * ObservableVisibilityDecorator. Equality compares the visibility by identity and the data with
 * equals, treating two null data values as equal.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;

import com.dralanor.scratch.core.Validate;

public class VisibilityDecoratorImpl<T> implements VisibilityDecorator<T>
{

    private static final VisibilityDecorator<Object> GONE = new VisibilityDecoratorImpl<Object>(Visibility.GONE, null);

    private final Visibility visibility;
    private final T data;

    public VisibilityDecoratorImpl(Visibility visibility, T data)
    {
        // Visibility is required, which lets hashCode call visibility.hashCode() without a null
        // check; data may be null.
        Validate.notNull(visibility);
        this.visibility = visibility;
        this.data = data;
    }

    /**
     * Static factory equivalent to the constructor, letting the type argument be inferred from
     * value.
     */
    public static <T> VisibilityDecorator<T> create(Visibility visibility, T value)
    {
        return new VisibilityDecoratorImpl<T>(visibility, value);
    }

    @Override
    public Visibility visibility()
    {
        return visibility;
    }

    @Override
    public T data()
    {
        return data;
    }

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

        VisibilityDecoratorImpl<?> that = (VisibilityDecoratorImpl<?>) o;

        if (visibility != that.visibility)
        {
            return false;
        }
        return !(data != null ? !data.equals(that.data) : that.data != null);
    }

    @Override
    public int hashCode()
    {
        int result = visibility.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
