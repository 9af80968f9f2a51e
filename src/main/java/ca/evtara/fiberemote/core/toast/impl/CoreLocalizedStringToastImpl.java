/*
 * A toast whose text comes from a localized-string key. getMessage calls get() on every read, so
 * the text is resolved when read, not when the toast is built. Message and style are required and
 * the action may be null. With no equals override, two toasts with the same content are distinct.
 */
package ca.evtara.fiberemote.core.toast.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.toast.Toast;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;

public class CoreLocalizedStringToastImpl implements Toast, Serializable
{
    private final CoreLocalizedStrings message;
    private final MetaButton action;
    private final Style style;

    public CoreLocalizedStringToastImpl(CoreLocalizedStrings message, Style style)
    {
        this(message, null, style);
    }

    public CoreLocalizedStringToastImpl(CoreLocalizedStrings message, MetaButton action, Style style)
    {
        Validate.notNull(message);
        Validate.notNull(style);
        this.message = message;
        this.action = action;
        this.style = style;
    }

    @Override
    public String getMessage()
    {
        return message.get();
    }

    @Override
    public MetaButton getAction()
    {
        return action;
    }

    @Override
    public Style getStyle()
    {
        return style;
    }

    @Override
    public String toString()
    {
        // Prints the key object itself rather than its resolved text.
        return "ToastImpl{" + "message='" + message + '\'' + ", action='" + action + '\'' + ", style=" + style + '}';
    }
}
