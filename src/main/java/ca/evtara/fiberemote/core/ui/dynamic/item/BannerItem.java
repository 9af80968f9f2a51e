package ca.evtara.fiberemote.core.ui.dynamic.item;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Banner cell whose only content is artwork, requested at a preferred size.
 */
public interface BannerItem extends DynamicItem
{

    /**
     * The recommended banner image flow
     *
     * @param preferredImageWidth  the preferred image width
     * @param preferredImageHeight the preferred image height
     * @return the recommended banner image flow
     */
    SCRATCHObservable<ImageFlow> imageFlow(int preferredImageWidth, int preferredImageHeight);

}
