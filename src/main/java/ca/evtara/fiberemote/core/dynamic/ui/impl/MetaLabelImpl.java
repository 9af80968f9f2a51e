/*
 * Label view model exposing text, image and style as observables seeded with empty text and NONE
 * for image and style. The fluent setters push new values into them and return the label for
 * chaining.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaLabelImpl extends MetaViewImpl implements MetaLabel
{
    private final SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<Image> image = new SCRATCHObservableImpl<>(true, Image.NONE);
    private final SCRATCHObservableImpl<Style> style = new SCRATCHObservableImpl<>(true, Style.NONE);

    public MetaLabelImpl(Serializable viewId)
    {
        super(viewId);
    }

    public MetaLabelImpl()
    {
        // A null id lets MetaViewImpl derive one from the object's identity hash.
        this(null);
    }

    @Override
    public SCRATCHObservable<String> text()
    {
        return text;
    }

    public MetaLabelImpl setText(String text)
    {
        // Null becomes an empty string so subscribers never receive null text; notifyEvent
        // publishes even when the text is unchanged, unlike the views that use
        // notifyEventIfChanged.
        this.text.notifyEvent(text == null ? "" : text);
        return this;
    }

    @Override
    public SCRATCHObservable<Image> image()
    {
        return image;
    }

    public MetaLabelImpl setImage(Image image)
    {
        // The image is passed through as given, with no null substitution.
        this.image.notifyEvent(image);
        return this;
    }

    @Override
    public SCRATCHObservable<Style> style()
    {
        return style;
    }

    public MetaLabelImpl setStyle(Style style)
    {
        this.style.notifyEvent(style);
        return this;
    }
}
