/*
 * Observable-backed model of an action shown by the UI. Title, message, image and loading flag
 * each live in an observable that starts with a default, and each setter pushes a new value and
 * returns this for chaining. Whether the action can run is derived rather than stored: the
 * inherited enabled flag is combined with the current execute callback. That derived observable is
 * transient, so both the constructor and deserialization rebuild it through
 * initializeTransients(). execute() reads the derived flag and invokes the callback only when it
 * is true.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAction;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class MetaActionImpl extends MetaControlImpl implements MetaAction {

    /**
     * Sentinel compared by identity when deriving canExecute. A null passed to setExecuteCallback
     * is replaced by it, so the action cannot execute until a real callback is set.
     */
    private static final Executable.Callback<MetaAction> NO_EXECUTE_CALLBACK = new Executable.NoCallback<>();

    /**
     * Not serialized; rebuilt by initializeTransients() after construction and after readObject,
     * and null in between.
     */
    private transient SCRATCHObservable<Boolean> canExecute;

    private final SCRATCHObservableImpl<String> title = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<String> message = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<MetaAction.Image> image = new SCRATCHObservableImpl<>(true, MetaAction.Image.NONE);
    private final SCRATCHObservableImpl<Boolean> displayLoading = new SCRATCHObservableImpl<>(true, false);

    private final SCRATCHObservableImpl<Executable.Callback<MetaAction>> executeCallback = new SCRATCHObservableImpl<Executable.Callback<MetaAction>>(true, MetaActionImpl.NO_EXECUTE_CALLBACK);

    public MetaActionImpl(Serializable viewId) {
        super(viewId);
        initializeTransients();
    }

    public MetaActionImpl()
    {
        this(null);
    }

    /**
     * Custom deserialization hook: default field reading restores the observables, then the
     * derived canExecute is rebuilt from them.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        initializeTransients();
    }

    protected void initializeTransients() {
        // Uses super.isEnabled() because this class overrides isEnabled() to return canExecute,
        // which is still null at this point. Example: enabled true with the sentinel gives false;
        // enabled true with a real callback gives true; enabled false gives false whatever the
        // callback.
        this.canExecute = new SCRATCHObservableCombinePair<>(super.isEnabled(), executeCallback).map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Boolean, Executable.Callback<MetaAction>>, Boolean>() {
            @Override
            public Boolean apply(SCRATCHObservableCombinePair.PairValue<Boolean, Executable.Callback<MetaAction>> isEnabledCanExecutePair) {
                return isEnabledCanExecutePair.first() && isEnabledCanExecutePair.second() != NO_EXECUTE_CALLBACK;
            }
        });
    }

    @Override
    public MetaActionImpl setIsVisible(boolean isVisible) {
        // Narrows the return type for chaining; the cast holds only if the superclass setter
        // returns this instance.
        return (MetaActionImpl) super.setIsVisible(isVisible);
    }

    @Override
    public SCRATCHObservable<Boolean> isEnabled() {
        // Reports the derived flag, not the raw one, so after setIsEnabled(true) this still reads
        // false while no callback is set.
        return canExecute;
    }

    @Override
    public MetaActionImpl setIsEnabled(boolean isEnabled) {
        return (MetaActionImpl) super.setIsEnabled(isEnabled);
    }

    /** Title of the MetaAction */
    @Override
    public SCRATCHObservable<String> title() {
        return title;
    }

    public MetaActionImpl setTitle(String title) {
        // Null becomes an empty string so subscribers never receive null; setMessage does the
        // same.
        this.title.notifyEventIfChanged(title == null ? "" : title);
        return this;
    }

    /** Message of the MetaAction*/
    @Override
    public SCRATCHObservable<String> message() {
        return message;
    }

    public MetaActionImpl setMessage(String message) {
        this.message.notifyEventIfChanged(message == null ? "" : message);
        return this;
    }

    /** Image of the MetaAction */
    @Override
    public SCRATCHObservable<MetaAction.Image> image() {
        return image;
    }

    public MetaActionImpl setImage(MetaAction.Image image) {
        // Unlike title and message, a null image is passed through unchanged.
        this.image.notifyEventIfChanged(image);
        return this;
    }

    /** Should the app be displaying a loading indicator */
    @Override
    public SCRATCHObservable<Boolean> displayLoading() {
        return displayLoading;
    }

    public MetaActionImpl setDisplayLoading(boolean displayLoading) {
        this.displayLoading.notifyEventIfChanged(displayLoading);
        return this;
    }

    /** Is the MetaAction able to be executed */
    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return canExecute;
    }

    /** Assigns the Executable.Callback<MetaAction> being executed */
    public MetaActionImpl setExecuteCallback(Executable.Callback<MetaAction> executeCallback) {
        // Uses notifyEvent rather than notifyEventIfChanged, and maps null to the sentinel, which
        // makes canExecute false.
        this.executeCallback.notifyEvent(executeCallback == null ? NO_EXECUTE_CALLBACK : executeCallback);
        return this;
    }

    /**
     * Executes the MetaAction (if the MetaAction can execute i.e. canExecute() is true)
     **/
    @Override
    public void execute() {
        // Reads the derived flag through a one-time subscription; a disabled action or one without
        // a callback does nothing.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute) {
                if (canExecute) {
                    // Fetches the callback current at delivery time and passes this action as the
                    // sender.
                    executeCallback.getLastResult().onExecute(MetaActionImpl.this);
                }
            }
        });
    }
}
