/*
 * Describes an executable, enableable control whose title, message, image choice and loading flag
 * are each exposed as observable values rather than fixed fields.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import ca.evtara.fiberemote.core.Executable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaAction extends Executable, MetaControl
{
    SCRATCHObservable<String> title();

    SCRATCHObservable<String> message();

    SCRATCHObservable<Image> image();

    SCRATCHObservable<Boolean> displayLoading();

    enum Image
    {
        NONE,
        LOGIN_AUTOMATIC,
        LOGIN_AUTOMATIC_MOBILE,
        LOGIN_BUP
    }
}
