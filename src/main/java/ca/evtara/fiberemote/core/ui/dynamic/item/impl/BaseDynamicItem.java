/*
 * Base for dynamic cells that can be attached more than once. Three Cell methods throw
 * unconditionally, and it offers a guard that subclasses call before handing out observables.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public abstract class BaseDynamicItem extends AttachableMultipleTimes implements Cell
{

    /**
     * Only builds the exception; each of the three overrides below throws it.
     */
    private RuntimeException newExceptionDoNotUseThisMethod()
    {
        return new RuntimeException("Do not use this method: this will be removed when refactoring is done.");
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> artworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios)
    {
        throw newExceptionDoNotUseThisMethod();
    }

    @Override
    public CellText getTitleText()
    {
        throw newExceptionDoNotUseThisMethod();
    }

    @Override
    public String getTargetRoute()
    {
        throw newExceptionDoNotUseThisMethod();
    }

    protected <T> T validateAttachedAndNotNull(T observable)
    {
        // Attachment is checked before nullness, so a detached item fails with the attach message
        // even when the value is also null. The value is returned so getters can validate and
        // return in one expression.
        Validate.isTrue(isAttached(), "You must call 'attach()' before binding to observables");
        return Validate.notNull(observable);
    }
}
