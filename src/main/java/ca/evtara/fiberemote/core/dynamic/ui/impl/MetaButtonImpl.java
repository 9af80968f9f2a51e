/*
 * Observable-backed model of a button: text, image and style each live in an observable with a
 * default, and setters publish new values and return this for chaining. Executability is derived
 * from the inherited enabled flag and the current execute callback, and isEnabled() reports that
 * derived value instead of the raw flag. The derived observable is transient and rebuilt by
 * initializeTransients() from the constructor and from readObject. execute() reads the derived
 * flag and calls the current callback with this button only when it is true.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class MetaButtonImpl extends MetaControlImpl implements MetaButton {

    /**
     * Identity sentinel meaning no callback; while it is set canExecute stays false. Other
     * NoCallback instances are different objects and do count as real callbacks.
     */
    private static final Executable.Callback<MetaButton> NO_EXECUTE_CALLBACK = new Executable.NoCallback<>();

    /**
     * Not serialized; must be rebuilt before isEnabled(), canExecute() or execute() is used.
     */
    private transient SCRATCHObservable<Boolean> canExecute;

    private final SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<String>(true, "");
    private final SCRATCHObservableImpl<MetaButton.Image> image = new SCRATCHObservableImpl<MetaButton.Image>(true, MetaButton.Image.NONE);
    private final SCRATCHObservableImpl<MetaButton.ButtonStyle> buttonStyle = new SCRATCHObservableImpl<MetaButton.ButtonStyle>(true, MetaButton.ButtonStyle.NORMAL);

    private final SCRATCHObservableImpl<Executable.Callback<MetaButton>> executeCallback = new SCRATCHObservableImpl<Executable.Callback<MetaButton>>(true, NO_EXECUTE_CALLBACK);

    public MetaButtonImpl(Serializable viewId) {
        super(viewId);
        initializeTransients();
    }

    public MetaButtonImpl() {
        this(null);
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        initializeTransients();
    }

    protected void initializeTransients() {
        // super.isEnabled() avoids the overridden isEnabled(), which returns the field being
        // assigned here. Example: enabled true plus sentinel gives false; enabled true plus any
        // other callback gives true.
        this.canExecute = new SCRATCHObservableCombinePair<>(super.isEnabled(), executeCallback).map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Boolean, Executable.Callback<MetaButton>>, Boolean>() {
            @Override
            public Boolean apply(SCRATCHObservableCombinePair.PairValue<Boolean, Executable.Callback<MetaButton>> isEnabledCanExecutePair) {
                return isEnabledCanExecutePair.first() && isEnabledCanExecutePair.second() != NO_EXECUTE_CALLBACK;
            }
        });
    }

    @Override
    public MetaButtonImpl setIsVisible(boolean isVisible) {
        return (MetaButtonImpl) super.setIsVisible(isVisible);
    }

    @Override
    public SCRATCHObservable<Boolean> isEnabled() {
        // Returns the derived flag, so a view bound to it shows the button disabled until a
        // callback is assigned, even after setIsEnabled(true).
        return canExecute;
    }

    @Override
    public MetaButtonImpl setIsEnabled(boolean isEnabled) {
        return (MetaButtonImpl) super.setIsEnabled(isEnabled);
    }

    /** Text of the button */
    @Override
    public SCRATCHObservable<String> text() {
        return text;
    }

    public MetaButtonImpl setText(String textString) {
        // No null mapping here, unlike the string setters of MetaActionImpl, so a null text
        // reaches subscribers.
        text.notifyEventIfChanged(textString);
        return this;
    }

    /** Image of the button */
    @Override
    public SCRATCHObservable<MetaButton.Image> image() {
        return image;
    }

    public MetaButtonImpl setImage(MetaButton.Image image) {
        this.image.notifyEventIfChanged(image);
        return this;
    }

    /** Style of the MetaButton */
    @Override
    public SCRATCHObservable<MetaButton.ButtonStyle> style() {
        return buttonStyle;
    }

    public MetaButtonImpl setButtonStyle(MetaButton.ButtonStyle buttonStyle) {
        this.buttonStyle.notifyEventIfChanged(buttonStyle);
        return this;
    }

    /** Is the button able to be executed */
    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return canExecute;
    }

    /** Assigns the Callback<MetaButton> being executed */
    public MetaButtonImpl setExecuteCallback(Executable.Callback<MetaButton> executeCallback) {
        // A null callback is stored as the sentinel, turning canExecute false; notifyEvent
        // publishes even when the value is unchanged.
        this.executeCallback.notifyEvent(executeCallback == null ? NO_EXECUTE_CALLBACK : executeCallback);
        return this;
    }

    /**
     * Executes the button (if the button is able to execute i.e. canExecute() is true)
     **/
    @Override
    public void execute()
    {
        // Evaluates the derived flag through a single subscription and does nothing when it
        // delivers false.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute) {
                if (canExecute) {
                    // Invokes whichever callback is current when the flag is delivered, passing
                    // this button as the sender.
                    executeCallback.getLastResult().onExecute(MetaButtonImpl.this);
                }
            }
        });
    }
}
