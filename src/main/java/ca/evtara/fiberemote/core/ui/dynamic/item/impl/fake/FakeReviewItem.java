/*
 * Gives a ReviewItem whose reviewer name, source name, quote, critic icon and executability are
 * observables. They start as empty strings, CriticIcon.NONE and true.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.ui.dynamic.item.CriticIcon;
import ca.evtara.fiberemote.core.ui.dynamic.item.ReviewItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class FakeReviewItem extends BaseDynamicItem implements ReviewItem
{


    /**
     * Package-private, so code in the same package can publish new values; nothing in this class
     * changes them after construction.
     */
    SCRATCHObservableImpl<String> reviewerName = new SCRATCHObservableImpl<String>(true, "");
    SCRATCHObservableImpl<String> sourceName = new SCRATCHObservableImpl<String>(true, "");
    SCRATCHObservableImpl<String> quote = new SCRATCHObservableImpl<String>(true, "");
    SCRATCHObservableImpl<CriticIcon> reviewIcon = new SCRATCHObservableImpl<CriticIcon>(true, CriticIcon.NONE);
    SCRATCHObservableImpl<Boolean> canExecute = new SCRATCHObservableImpl<Boolean>(true, true);

    @Override
    public SCRATCHObservable<String> reviewerName()
    {
        return reviewerName;
    }

    @Override
    public SCRATCHObservable<String> sourceName()
    {
        return sourceName;
    }

    @Override
    public SCRATCHObservable<String> quote()
    {
        return quote;
    }

    @Override
    public SCRATCHObservable<CriticIcon> reviewIcon()
    {
        return reviewIcon;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        return canExecute;
    }

    /**
     * Does nothing, even though canExecute starts as true.
     */
    @Override
    public void execute()
    {

    }

}
