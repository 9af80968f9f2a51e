/*
 * Declares a text label whose text, left image and text style are each exposed as observables.
 */
package ca.evtara.fiberemote.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaLabel extends MetaView
{
    SCRATCHObservable<String> text();

    SCRATCHObservable<MetaImage> imageLeft();

    SCRATCHObservable<MetaTextStyle> style();
}
