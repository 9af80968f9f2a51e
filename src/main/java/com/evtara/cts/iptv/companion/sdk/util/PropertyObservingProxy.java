/*
 * Creates a dynamic proxy over a PropertyObservable that forwards every interface call to the
 * wrapped object. For one-argument methods whose name starts with "set", it reads the prior value
 * through the matching getter, invokes the setter, and calls valueChanged when the old and new
 * values differ.
 */
package com.evtara.cts.iptv.companion.sdk.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class PropertyObservingProxy implements InvocationHandler {

    private PropertyObservable object;

    private PropertyObservingProxy(Object object) {
        this.object = (PropertyObservable) object;
    }

    @SuppressWarnings("unchecked")
    public static <T extends PropertyObservable> T propertyObserve(T object, Class<T> inter) {
        // The proxy implements only the given interface, so only that interface's methods reach
        // invoke.
        T observable = (T) Proxy.newProxyInstance(PropertyObservable.class.getClassLoader(),
                new Class<?>[] { inter }, new PropertyObservingProxy(object));
        return observable;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
        try {
            Object result;

            // The property name is the method name after "set": setVolume(5) gives "Volume" and
            // reads getVolume, while a Boolean argument reads isVolume instead.
            if (method.getName().startsWith("set") && arguments.length == 1) {
                Object currentValue = arguments[0];
                String methodPrefix;
                if (currentValue instanceof Boolean) {
                    methodPrefix = "is";
                } else {
                    methodPrefix = "get";
                }
                String property = method.getName().replaceFirst("set", "");
                Object previousValue = null;
                try {
                    // A missing or failing getter leaves previousValue null, so any non-null new
                    // value then counts as a change.
                    previousValue = object.getClass().getMethod(methodPrefix + property).invoke(object);
                } catch (Exception exception) {
                    //Do nothing
                }

                result = method.invoke(object, arguments);

                // A null-safe inequality test on both values: it notifies when exactly one is null
                // or when they are unequal, and stays silent when both are null.
                if ((previousValue != null && !previousValue.equals(currentValue))
                        || (currentValue != null && !currentValue.equals(previousValue))) {
                    object.valueChanged(property, previousValue, currentValue);
                }

            } else {
                result = method.invoke(object, arguments);
            }

            return result;

        } catch (InvocationTargetException e) {
            // Unwraps the exception so callers see the target method's own exception rather than
            // the reflection wrapper.
            throw e.getTargetException();
        } catch (Exception e) {
            throw new RuntimeException("unexpected invocation exception", e);
        }
    }
}
