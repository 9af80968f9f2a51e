/*
 * Holds a button's state in observables that start as empty text, enabled, visible and NORMAL
 * style. Chainable setters push new values into them, and the interface getters hand out the same
 * observables to whatever renders the button. A click, delivered through performOnClickOperation,
 * is published on the public onClickEvent observable, so the code that built the button subscribes
 * there to react.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.ui.MetaButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaButtonImpl extends MetaViewImpl implements MetaButton
{
    private SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<>(true, "");
    private SCRATCHObservableImpl<Boolean> isEnabled = new SCRATCHObservableImpl(true, true);
    private SCRATCHObservableImpl<Boolean> isVisible = new SCRATCHObservableImpl(true, true);
    private SCRATCHObservableImpl<ButtonStyle> buttonStyle = new SCRATCHObservableImpl<>(true, ButtonStyle.NORMAL);

    /**
     * Carries the clicked button itself, so one listener attached to several buttons can tell
     * which one fired.
     */
    public SCRATCHObservableImpl<MetaButton> onClickEvent = new SCRATCHObservableImpl<>(false);

    public MetaButtonImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    public SCRATCHObservable<String> text()
    {
        return text;
    }

    @Override
    public SCRATCHObservable<Boolean> isEnabled()
    {
        return isEnabled;
    }

    @Override
    public SCRATCHObservable<Boolean> isVisible()
    {
        return isVisible;
    }

    @Override
    public SCRATCHObservable<ButtonStyle> getButtonStyle()
    {
        return buttonStyle;
    }

    @Override
    public void performOnClickOperation()
    {
        onClickEvent.notifyEvent(this);
    }

    public MetaButtonImpl setText(String text)
    {
        // Each setter publishes through notifyEvent, which is what subscribers of the matching
        // getter see; returning this allows chains such as setText(t).setButtonStyle(s).
        this.text.notifyEvent(text);
        return this;
    }

    public MetaButtonImpl setIsEnabled(Boolean isEnabled)
    {
        this.isEnabled.notifyEvent(isEnabled);
        return this;
    }

    public MetaButtonImpl setIsVisible(Boolean isVisible)
    {
        this.isVisible.notifyEvent(isVisible);
        return this;
    }

    public MetaButtonImpl setButtonStyle(ButtonStyle buttonStyle)
    {
        this.buttonStyle.notifyEvent(buttonStyle);
        return this;
    }
}
