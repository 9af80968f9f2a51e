/*
 * On/off switch control with observable text and on state. updateOn, the interface's entry point,
 * goes through setOn, so both paths publish only when the state actually changes, and null text
 * becomes an empty string.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaSwitchImpl extends MetaControlImpl implements MetaSwitch
{

    /**
     * Protected, unlike the other views' private fields, so subclasses can publish on text and on
     * directly.
     */
    protected final SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<>(true, "");
    /**
     * Constructed without an initial value, unlike text.
     */
    protected final SCRATCHObservableImpl<Boolean> on = new SCRATCHObservableImpl<>(true);

    public MetaSwitchImpl(Serializable viewId)
    {
        super(viewId);
    }

    public MetaSwitchImpl()
    {
        this(null);
    }

    @Override
    public MetaSwitchImpl setIsVisible(boolean isVisible)
    {
        return (MetaSwitchImpl) super.setIsVisible(isVisible);
    }

    @Override
    public MetaSwitchImpl setIsEnabled(boolean isEnabled)
    {
        return (MetaSwitchImpl) super.setIsEnabled(isEnabled);
    }

    @Override
    public SCRATCHObservable<String> text()
    {
        return text;
    }

    public MetaSwitchImpl setText(String text)
    {
        this.text.notifyEventIfChanged(text == null ? "" : text);
        return this;
    }

    @Override
    public SCRATCHObservable<Boolean> on()
    {
        return on;
    }

    public MetaSwitchImpl setOn(boolean on)
    {
        // notifyEventIfChanged means a repeated updateOn(true) does not notify subscribers a
        // second time.
        this.on.notifyEventIfChanged(on);
        return this;
    }

    @Override
    public void updateOn(boolean on)
    {
        this.setOn(on);
    }
}
