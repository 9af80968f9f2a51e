/*
 * Wraps the current environment's date formatter so that a formatter reference can be serialized.
 * The delegate is transient and is looked up again from EnvironmentFactory.currentEnvironment both
 * at construction and after deserialization, and every method forwards its arguments unchanged to
 * that delegate.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.formatting.DateFormatter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * A variant of {@link DateFormatter} which is {@link Serializable}.
 */
public class DeserializableDateFormatter implements DateFormatter, Serializable {
    /**
     * Transient, so only the wrapper is written out; it is reassigned instead of restored.
     */
    protected transient DateFormatter delegate;

    public DeserializableDateFormatter() {
        initializeFields();
    }

    /**
     * Java serialization calls this private hook. After defaultReadObject, the delegate is
     * reattached to whatever environment is current when the object is read, not the one in place
     * when it was written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeFields();
    }

    private void initializeFields() {
        delegate = EnvironmentFactory.currentEnvironment.dateFormatter;
    }

    @Override
    public String formatIso8601Date(Date date) {
        return delegate.formatIso8601Date(date);
    }

    @Override
    public Date parseIso8601Date(String date) {
        return delegate.parseIso8601Date(date);
    }

    @Override
    public Date parseRFC1123Date(String date) {
        return delegate.parseRFC1123Date(date);
    }

    @Override
    public String formatDate(Date date, DateFormat format) {
        return delegate.formatDate(date, format);
    }

    @Override
    public String formatTime(Date date, TimeFormat format) {
        return delegate.formatTime(date, format);
    }

    @Override
    public String dayOfWeek(Date date) {
        return delegate.dayOfWeek(date);
    }
}
