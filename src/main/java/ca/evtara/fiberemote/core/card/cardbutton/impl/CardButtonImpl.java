package ca.evtara.fiberemote.core.card.cardbutton.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

/**
 * Immutable button: all fields are final and set once in the constructor.
 */
public class CardButtonImpl implements CardButton
{

    private final Type type;
    private final String label;
    private final boolean enabled;
    private final Executable.Callback<CardButton> executeCallback;

    /**
     * Creates a new button
     *
     * @param type            The button type
     * @param label           The button label
     * @param enabled         Is the button enabled or not
     * @param executeCallback This will be invoked when the {@link #execute()} method is called
     */
    public CardButtonImpl(Type type, String label, boolean enabled, Executable.Callback<CardButton> executeCallback)
    {
        this.type = type;
        this.label = label;
        this.enabled = enabled;
        this.executeCallback = executeCallback;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns an observable that tells if the button can be executed: true if an execute callback is set and the button is enabled.
     */
    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // Both inputs are final, so this value is fixed when the button is built. A null callback
        // means the button can never execute, even when enabled.
        return new SCRATCHObservableImpl<>(true, executeCallback != null && isEnabled());
    }

    /**
     * Executes the code defined in the executeCallback
     */
    @Override
    public void execute() {
        // Does nothing when the button is disabled or has no callback. Otherwise the callback
        // receives this button.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute)
            {
                // This guard also keeps a null executeCallback from being dereferenced.
                if (canExecute)
                {
                    executeCallback.onExecute(CardButtonImpl.this);
                }
            }
        });
    }

    /**
     * Equality uses type, label and enabled only. executeCallback is ignored, so buttons that
     * differ only in their action compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;

        if (this == obj)
        {
            isEqual = true;
        }
        else if (obj == null || getClass() != obj.getClass())
        {
            isEqual = false;
        }
        else
        {
            CardButtonImpl that = (CardButtonImpl) obj;

            if (enabled != that.enabled)
            {
                isEqual = false;
            }
            else if (type != that.type)
            {
                isEqual = false;
            }
            else
            {
                // A null label is equal only to another null label.
                return !(label != null ? !label.equals(that.label) : that.label != null);
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal buttons always share a hash
        // code.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
