/*
 * A view that pairs an observable problem text with an observable solution text and an image that
 * may be NONE.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaProblemView extends MetaView
{
    SCRATCHObservable<Image> image();

    SCRATCHObservable<String> problem();

    SCRATCHObservable<String> solution();

    enum Image
    {
        NONE,
        ICON_WARNING
    }
}
