/*
 * A dynamic item that exposes a review as observables: its quote, reviewer name, source name and a
 * CriticIcon badge.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface ReviewItem extends DynamicItem
{

    SCRATCHObservable<String> quote();

    SCRATCHObservable<String> reviewerName();

    SCRATCHObservable<String> sourceName();

    SCRATCHObservable<CriticIcon> reviewIcon();
}
