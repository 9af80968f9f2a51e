/*
 * Keeps a set of listeners, each paired with the dispatch queue it should be called on, and
 * notifies them by posting one task per listener to that queue. Add, remove and clear are
 * synchronized on the instance. Notification copies the set under the same lock and then posts
 * tasks outside it, so callbacks may change the registrations without affecting the round in
 * progress. Each add also reports this instance to the monitoring strategy chosen at construction.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.operation.monitoringStrategy.SCRATCHMonitoringStrategy;
import com.dralanor.scratch.core.operation.monitoringStrategy.SCRATCHMonitoringStrategyProvider;
import com.dralanor.scratch.core.operation.monitoringStrategy.SCRATCHNoMonitoringStrategyProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that keeps track of the registered listeners and notifies them on their dispatch queue.
 * The set of listeners is copied at notification time.
 * @param <T> Interface type for registered listeners
 */
public class SCRATCHRegisteredListeners<T> {

    /**
     * Provider of the monitoring strategy used by new instances
     */
    public static SCRATCHMonitoringStrategyProvider monitoringStrategyProvider = new SCRATCHNoMonitoringStrategyProvider();

    /**
     * Supplies the call to make on each listener; the same generator is run once per registered
     * listener.
     */
    public interface CallbackGenerator<T> {
        void executeCallbackForListener(T listener);
    }

    final Set<ListenerWrapper<T>> listenerWrappers;
    private final SCRATCHMonitoringStrategy monitoringStrategy;

    public SCRATCHRegisteredListeners() {
        listenerWrappers = new HashSet<>();
        // The static provider is read here, so changing it affects only instances created
        // afterwards.
        monitoringStrategy = monitoringStrategyProvider.getMonitoringStrategy();
    }

    public int size() {
        return this.listenerWrappers.size();
    }

    public boolean isEmpty() {
        return listenerWrappers.isEmpty();
    }

    public synchronized boolean add(T t) {
        return add(t, null);
    }

    public synchronized boolean add(T t, SCRATCHDispatchQueue dispatchQueue) {
        this.monitoringStrategy.monitor(this);
        // A null queue becomes the synchronous queue, so the listener runs on the notifying
        // thread. Because wrappers compare by listener identity, adding the same listener again
        // returns false and keeps its first queue.
        return listenerWrappers.add(new ListenerWrapper<>(t, nullSafeDispatchQueue(dispatchQueue)));
    }

    @Override
    public String toString() {
        return "RegisteredListeners{" +
                "listenerWrappers=" + listenerWrappers +
                '}';
    }

    public synchronized boolean remove(T t) {
        if (t != null) {
            // The probe wrapper's queue is ignored by equals, so null is enough to find the
            // registered entry.
            return listenerWrappers.remove(new ListenerWrapper<>(t, null));
        } else {
            return false;
        }
    }

    public synchronized void clear() {
        listenerWrappers.clear();
    }

    public void notifyAllListeners(CallbackGenerator<T> notifyListenerCallback) {
        notifyAllListeners(notifyListenerCallback, false);
    }

    public void notifyAllListeners(CallbackGenerator<T> notifyListenerCallback, boolean clearAfterNotification) {
        Set<ListenerWrapper<T>> listenerListCopy;
        synchronized (this) {
            listenerListCopy = new HashSet<>(listenerWrappers);
            // Clearing inside the lock means a listener added during this round is kept for the
            // next notification rather than dropped.
            if (clearAfterNotification) {
                this.clear();
            }
        }
        // Iteration order over the hash set is unspecified, so listeners are not notified in
        // registration order.
        for (ListenerWrapper<T> listenerWrapper : listenerListCopy) {
            listenerWrapper.dispatchQueue.add(createQueueTaskForDelegate(notifyListenerCallback, listenerWrapper.delegate));
        }
    }

    private SCRATCHQueueTask createQueueTaskForDelegate(final CallbackGenerator<T> notifyListenerCallback,
            final T listener) {
        return new SCRATCHQueueTask() {
            @Override
            public void run() {
                notifyListenerCallback.executeCallbackForListener(listener);
            }

            @Override
            public SCRATCHQueueTask.Priority getPriority() {
                return SCRATCHQueueTask.Priority.NORMAL;
            }
        };
    }

    private SCRATCHDispatchQueue nullSafeDispatchQueue(SCRATCHDispatchQueue callbackQueue) {
        return callbackQueue == null ? SCRATCHSynchronousQueue.getInstance() : callbackQueue;
    }

    private static class ListenerWrapper<T> {
        public final T delegate;
        public final SCRATCHDispatchQueue dispatchQueue;

        private ListenerWrapper(T delegate, SCRATCHDispatchQueue dispatchQueue) {
            this.delegate = delegate;
            this.dispatchQueue = dispatchQueue;
        }

        @Override
        public String toString() {
            return "ListenerWrapper{" +
                    "delegate=" + delegate +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ListenerWrapper that = (ListenerWrapper) o;

            // This is a reference comparison, so two distinct listeners that are equal by equals()
            // still occupy separate entries.
            if (delegate != that.delegate) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return delegate.hashCode();
        }
    }
}
