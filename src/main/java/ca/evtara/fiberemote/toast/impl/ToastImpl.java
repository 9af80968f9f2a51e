/*
 * Immutable, serializable toast value that pairs a message with a display style. The constructor
 * rejects a blank message or a null style, so the getters never return either. ToastImpl does not
 * override equals, so two instances compare by identity.
 */
package ca.evtara.fiberemote.toast.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.toast.Toast;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

public class ToastImpl implements Toast, Serializable
{
    private final String message;
    private final Style style;

    @ObjectiveCName("initWithMessage:style:")
    public ToastImpl(String message, Style style)
    {
        // Validate throws IllegalArgumentException, so construction fails before any field is set.
        Validate.isTrue(StringUtils.isNotBlank(message));
        Validate.notNull(style);
        this.message = message;
        this.style = style;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public Style getStyle()
    {
        return style;
    }

    @Override
    public String toString()
    {
        return "ToastImpl{" +
                "message='" + message + '\'' +
                ", style=" + style +
                '}';
    }
}
