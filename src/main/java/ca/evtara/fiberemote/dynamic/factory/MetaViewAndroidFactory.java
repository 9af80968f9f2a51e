/*
 * Base class for the per-type view factories. Each subclass declares the MetaView class it
 * handles, and tryCreateAndroidView either builds a view through the subclass's createView or
 * returns null so AndroidMetaViewFactory can try the next factory. fetchObservableValue gives
 * subclasses a synchronous read of an observable's current value.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.content.Context;
import android.view.View;

import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHCapture;

public abstract class MetaViewAndroidFactory<T extends MetaView> {

    private Class<T> supportedClass;

    public MetaViewAndroidFactory(Class<T> supportedClass) {
        this.supportedClass = supportedClass;
    }

    public final View tryCreateAndroidView(Context context, SupportV4MetaViewService metaViewService, MetaView metaView) {
        // isAssignableFrom also accepts subclasses of the supported class, and this check is what
        // makes the cast below hold.
        if (supportedClass.isAssignableFrom(metaView.getClass())) {
            return createView(context, metaViewService, (T) metaView);
        }
        return null;
    }

    protected <T> T fetchObservableValue(SCRATCHObservable<T> observableStyle) {
        final SCRATCHCapture<T> capture = new SCRATCHCapture<T>();
        final SCRATCHCapture<Boolean> valueCaptured = new SCRATCHCapture<Boolean>(false);
        observableStyle.subscribeOnce(new SCRATCHObservable.Callback<T>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData) {
                capture.set(eventData);
                valueCaptured.set(true);
            }
        });
        // The flag tells a delivered null apart from no delivery; only a missing delivery during
        // subscribeOnce throws.
        if (!valueCaptured.get()) {
            throw new RuntimeException("Cannot capture observable value.");
        }
        return capture.get();
    }

    protected abstract View createView(Context context, SupportV4MetaViewService metaViewService, T item);
}
