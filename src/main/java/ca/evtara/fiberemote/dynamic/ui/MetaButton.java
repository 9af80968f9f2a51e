/*
 * Declares a clickable button whose text, enabled and visible flags and style are observables,
 * plus a click action; ObjectiveCName sets the names j2objc gives these members in Objective-C.
 */
package ca.evtara.fiberemote.dynamic.ui;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaButton extends MetaView
{
    enum ButtonStyle
    {
        NORMAL,
        DEFAULT,
        DESTRUCTIVE
    }

    @ObjectiveCName("text")
    SCRATCHObservable<String> text();

    SCRATCHObservable<Boolean> isEnabled();

    SCRATCHObservable<Boolean> isVisible();

    @ObjectiveCName("style")
    SCRATCHObservable<ButtonStyle> getButtonStyle();


    @ObjectiveCName("execute")
    void performOnClickOperation();
}
