/*
 * Creates an ImageFlow observable for a given pixel size; every implementation is Serializable.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface ImageFlowObservableFactory extends Serializable {
    SCRATCHObservable<ImageFlow> createForSize(int widthPixels, int heightPixels);
}
