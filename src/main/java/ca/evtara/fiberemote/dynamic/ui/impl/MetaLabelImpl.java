/*
 * Holds a label's text, left image and text style in observables that start as empty text, no
 * image and CARD_MESSAGE. Chainable setters publish changes through them, and the getters expose
 * the same instances for a renderer to observe.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.ui.MetaImage;
import ca.evtara.fiberemote.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.dynamic.ui.MetaTextStyle;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaLabelImpl extends MetaViewImpl implements MetaLabel
{
    private SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<>(true, "");
    private SCRATCHObservableImpl<MetaImage> imageLeft = new SCRATCHObservableImpl<>(true, MetaImage.NONE);
    /**
     * CARD_MESSAGE rather than CARD_MESSAGE_TITLE is the default, so a title label needs an
     * explicit setStyle call.
     */
    private SCRATCHObservableImpl<MetaTextStyle> style = new SCRATCHObservableImpl<>(true, MetaTextStyle.CARD_MESSAGE);

    public MetaLabelImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    public SCRATCHObservable<String> text()
    {
        return text;
    }

    @Override
    public SCRATCHObservable<MetaImage> imageLeft()
    {
        return imageLeft;
    }

    @Override
    public SCRATCHObservable<MetaTextStyle> style()
    {
        return style;
    }

    public MetaLabelImpl setText(String newText)
    {
        // Publishing through notifyEvent is what updates subscribers of text(); returning this
        // allows chains such as setText(t).setStyle(s).
        this.text.notifyEvent(newText);
        return this;
    }

    public MetaLabelImpl setStyle(MetaTextStyle newStyle)
    {
        this.style.notifyEvent(newStyle);
        return this;
    }

    public MetaLabelImpl setImageLeft(MetaImage value)
    {
        this.imageLeft.notifyEvent(value);
        return this;
    }

}
