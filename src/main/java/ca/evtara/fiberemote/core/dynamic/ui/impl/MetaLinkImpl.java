/*
 * Clickable link control whose enabled state is derived: canExecute combines the base enabled flag
 * with the execute callback. It is true only when the link is enabled and a callback other than
 * the no-op sentinel is set. isEnabled and canExecute both return this derived observable, which
 * hides the plain base flag from callers. execute reads canExecute once and runs the current
 * callback on this link when that allows it. The derived observable is transient and is rebuilt in
 * the constructor and in readObject.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class MetaLinkImpl extends MetaControlImpl implements MetaLink
{
    /**
     * Sentinel meaning no action; it is compared by identity, so setting null or this object
     * disables the link.
     */
    private static final Executable.Callback<MetaLink> NO_EXECUTE_CALLBACK = new Executable.NoCallback<>();

    private final SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<Executable.Callback<MetaLink>> executeCallback = new SCRATCHObservableImpl<>(true, NO_EXECUTE_CALLBACK);
    /**
     * Transient because it is a mapping built over the other observables rather than stored state;
     * readObject rebuilds it after default deserialization.
     */
    private transient SCRATCHObservable<Boolean> canExecute;

    public MetaLinkImpl(Serializable viewId)
    {
        super(viewId);
        initializeTransients();
    }

    public MetaLinkImpl()
    {
        this(null);
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException
    {
        input.defaultReadObject();
        initializeTransients();
    }

    protected void initializeTransients()
    {
        // super.isEnabled() is needed because this class overrides isEnabled to return canExecute,
        // which is still null while being built here.
        canExecute = new SCRATCHObservableCombinePair<>(super.isEnabled(), executeCallback).map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Boolean, Executable.Callback<MetaLink>>, Boolean>()
        {
            @Override
            public Boolean apply(SCRATCHObservableCombinePair.PairValue<Boolean, Executable.Callback<MetaLink>> isEnabledCanExecutePair)
            {
                // Example: enabled true with the sentinel callback gives false; enabled true with
                // any other callback gives true; enabled false always gives false.
                return isEnabledCanExecutePair.first() && isEnabledCanExecutePair.second() != NO_EXECUTE_CALLBACK;
            }
        });
    }

    @Override
    public MetaLinkImpl setIsVisible(boolean isVisible)
    {
        return (MetaLinkImpl) super.setIsVisible(isVisible);
    }

    @Override
    public SCRATCHObservable<Boolean> isEnabled()
    {
        return canExecute;
    }

    @Override
    public MetaLinkImpl setIsEnabled(boolean isEnabled)
    {
        return (MetaLinkImpl) super.setIsEnabled(isEnabled);
    }

    @Override
    public SCRATCHObservable<String> text()
    {
        return text;
    }

    public MetaLinkImpl setText(String text)
    {
        this.text.notifyEventIfChanged(text == null ? "" : text);
        return this;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        return canExecute;
    }

    public MetaLinkImpl setExecuteCallback(Executable.Callback<MetaLink> executeCallback)
    {
        // Null maps to the sentinel, so canExecute turns false instead of the callback field
        // holding null.
        this.executeCallback.notifyEvent(executeCallback == null ? NO_EXECUTE_CALLBACK : executeCallback);
        return this;
    }

    @Override
    public void execute()
    {
        // Takes one value from canExecute; the callback runs only if that value is true, and it
        // uses whatever callback is latest at that moment.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute)
            {
                if (canExecute)
                {
                    executeCallback.getLastResult().onExecute(MetaLinkImpl.this);
                }
            }
        });
    }
}
