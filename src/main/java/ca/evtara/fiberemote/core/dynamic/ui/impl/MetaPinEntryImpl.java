/*
 * Four-digit PIN entry control: addDigit and removeDigit edit the entered PIN, and each change
 * publishes only the new length. confirmLastEntry publishes the full PIN on newEnteredPin, but
 * only when it has exactly four digits. setEnteredPin replaces the PIN directly without that
 * length limit.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaPinEntry;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaPinEntryImpl extends MetaControlImpl implements MetaPinEntry
{
    private final SCRATCHObservableImpl<String> newEnteredPin = new SCRATCHObservableImpl<>(false);
    private final SCRATCHObservableImpl<Integer> enteredPinLength = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<Boolean> isInError = new SCRATCHObservableImpl<>(true);
    /**
     * Starts empty; enteredPinUndo holds the value as it was before the latest edit.
     */
    private String enteredPin = "";
    private String enteredPinUndo = "";

    public MetaPinEntryImpl(Serializable viewId)
    {
        super(viewId);
    }

    public MetaPinEntryImpl()
    {
        this(null);
    }

    @Override
    public MetaPinEntryImpl setIsVisible(boolean isVisible)
    {
        return (MetaPinEntryImpl) super.setIsVisible(isVisible);
    }

    @Override
    public MetaPinEntryImpl setIsEnabled(boolean isEnabled)
    {
        return (MetaPinEntryImpl) super.setIsEnabled(isEnabled);
    }

    public MetaPinEntryImpl setEnteredPin(String enteredPin)
    {
        // Rejects null; the new PIN also becomes its own undo value, and no length check is made
        // here.
        Validate.notNull(enteredPin);
        this.enteredPin = enteredPin;
        this.enteredPinUndo = this.enteredPin;
        this.enteredPinLength.notifyEvent(this.enteredPin.length());
        return this;
    }

    public SCRATCHObservable<String> newEnteredPin()
    {
        return newEnteredPin;
    }

    @Override
    public SCRATCHObservable<Boolean> isInError()
    {
        return isInError;
    }

    @Override
    public void addDigit(int digit)
    {
        // Validate.isTrue rejects any digit outside 0 to 9.
        Validate.isTrue(digit >= 0 && digit <= 9);
        String enteredPin = this.enteredPin;
        enteredPin += Integer.valueOf(digit).toString();
        // A fifth digit is ignored: with 1234 entered, adding 5 builds 12345, length 5, so neither
        // the PIN nor its length changes.
        if (enteredPin.length() <= 4)
        {
            updatePin(enteredPin);
        }
    }

    @Override
    public void removeDigit()
    {
        String enteredPin = this.enteredPin;
        // Removing from an empty PIN does nothing.
        if (enteredPin.length() > 0)
        {
            updatePin(enteredPin.substring(0, enteredPin.length() - 1));
        }
    }

    private void updatePin(String enteredPin)
    {
        this.enteredPinUndo = this.enteredPin;
        this.enteredPin = enteredPin;
        this.enteredPinLength.notifyEvent(enteredPin.length());
    }

    @Override
    public void confirmLastEntry()
    {
        this.enteredPinUndo = this.enteredPin;
        // Example: 123 is not published and 1234 is; the undo value is overwritten either way.
        if (this.enteredPin.length() == 4)
        {
            this.newEnteredPin.notifyEvent(this.enteredPin);
        }
    }
}
