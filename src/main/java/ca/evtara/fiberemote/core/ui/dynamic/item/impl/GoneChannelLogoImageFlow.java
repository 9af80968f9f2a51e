/*
 * Channel-logo factory for cells that never show a logo: every size gets the same single-value
 * observable holding a GONE decorator over the blank logo.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class GoneChannelLogoImageFlow implements ChannelLogoImageFlowObservableFactory
{
    /**
     * Created once and returned to every caller, since the value does not depend on size.
     */
    private static final SCRATCHObservable<VisibilityDecorator<ImageFlow>> SHARED_GONE_VISIBILITY_OBSERVABLE = new SCRATCHSingleValueObservable<VisibilityDecorator<ImageFlow>>(new VisibilityDecoratorImpl<ImageFlow>(Visibility.GONE, ImageFlowUtils.BLANK_LOGO));
    /**
     * Stateless, so one instance can serve all cells.
     */
    public static final GoneChannelLogoImageFlow sharedInstance = new GoneChannelLogoImageFlow();

    @Override
    public SCRATCHObservable<VisibilityDecorator<ImageFlow>> createForSize(int widthPixels, int heightPixels)
    {
        return SHARED_GONE_VISIBILITY_OBSERVABLE;
    }
}
