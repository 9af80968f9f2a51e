/*
 * Base for per-type factories. tryCreateAndroidView accepts any meta view but builds only when the
 * view's runtime class is the supported class or a subclass of it. Otherwise it returns null so
 * the caller can try the next factory. Subclasses implement createView and may use
 * fetchObservableValue to read an observable's value synchronously.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.content.Context;
import android.view.View;

import ca.evtara.fiberemote.dynamic.ui.MetaView;
import ca.evtara.fiberemote.internal.MetaViewService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHCapture;

public abstract class MetaViewAndroidFactory<T extends MetaView>
{
    private Class<T> supportedClass;

    public MetaViewAndroidFactory(final Class<T> supportedClass)
    {
        this.supportedClass = supportedClass;
    }

    public final View tryCreateAndroidView(final Context context, final MetaViewService metaViewService, final MetaView metaView)
    {
        // The unchecked cast is reached only after the isAssignableFrom check succeeds.
        return supportedClass.isAssignableFrom(metaView.getClass()) ? createView(context, metaViewService, (T) metaView) : null;
    }

    protected abstract View createView(final Context context, final MetaViewService metaViewService, final T metaView);

    /**
     * Its type parameter is independent of the class's T. It requires the observable to deliver a
     * value during subscribeOnce, and throws RuntimeException otherwise. A separate flag is used
     * so a delivered null can still be returned.
     */
    protected <T> T fetchObservableValue(final SCRATCHObservable<T> observable)
    {
        final SCRATCHCapture<T> capture = new SCRATCHCapture<>();
        final SCRATCHCapture<Boolean> valueCaptured = new SCRATCHCapture<>(false);

        observable.subscribeOnce(new SCRATCHObservable.Callback<T>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData)
            {
                capture.set(eventData);
                valueCaptured.set(true);
            }
        });

        if (!valueCaptured.get())
        {
            throw new RuntimeException("Cannot capture observable value.");
        }
        else
        {
            return capture.get();
        }
    }
}
