package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

/**
 * Reads the value that an observable hands to a new subscriber right away, such as the last
 * result of an observable that dispatches it on subscribe.
 */
public class SCRATCHObservableUtil {

    private SCRATCHObservableUtil() {
    }

    /**
     * Subscribes once on the synchronous queue. The capture holds the value delivered during the
     * subscription, or null when the observable delivered nothing at once; the subscription is
     * then cancelled so that no later value lands in the capture.
     */
    public static <T> SCRATCHCapture<T> capture(SCRATCHObservable<T> observable) {
        final SCRATCHCapture<T> capture = new SCRATCHCapture<T>();
        SCRATCHObservable.Token token = observable.subscribeOnce(new SCRATCHObservable.Callback<T>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T data) {
                capture.set(data);
            }
        }, SCRATCHSynchronousQueue.getInstance());
        token.cancel();
        return capture;
    }

    /**
     * The value capture() reads, or null when there is none.
     */
    public static <T> T captureInnerValueOrNull(SCRATCHObservable<T> observable) {
        return capture(observable).get();
    }
}
