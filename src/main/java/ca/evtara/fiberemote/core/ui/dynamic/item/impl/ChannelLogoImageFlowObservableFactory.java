/*
 * Creates a channel-logo observable for a given pixel size; each value pairs an ImageFlow with a
 * visibility, and every implementation is Serializable.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface ChannelLogoImageFlowObservableFactory extends Serializable {
    SCRATCHObservable<VisibilityDecorator<ImageFlow>> createForSize(int widthPixels, int heightPixels);
}
