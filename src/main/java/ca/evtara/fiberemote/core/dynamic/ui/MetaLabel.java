/*
 * Describes a view with observable text, style and image; it extends the plain view contract, so
 * it carries no enabled flag.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaLabel extends MetaView
{
    SCRATCHObservable<String> text();

    SCRATCHObservable<Style> style();

    SCRATCHObservable<Image> image();

    public enum Style
    {
        NONE,
        CARD_MESSAGE_TITLE,
        CARD_MESSAGE
    }

    public enum Image
    {
        NONE,
        ICON_WARNING
    }
}
