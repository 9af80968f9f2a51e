/*
 * A toast with fixed message text. Message and style must be non-null, while the button action is
 * optional and is null through the two-argument constructor. Equality is Object identity, since
 * equals is not overridden.
 */
package ca.evtara.fiberemote.core.toast.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.toast.Toast;

import com.dralanor.scratch.core.Validate;

public class StringToastImpl implements Toast
{
    private final String message;
    private final Style style;
    private MetaButton action;

    public StringToastImpl(String message, Style style)
    {
        this(message, null, style);
    }

    public StringToastImpl(String message, MetaButton action, Style style)
    {
        Validate.notNull(message);
        Validate.notNull(style);
        this.message = message;
        this.style = style;
        this.action = action;
    }

    @Override
    public String getMessage()
    {
        return message;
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
}
