package com.dralanor.itch.core;

/**
 * A provider that needs the scope it is registered in, for example to resolve its own
 * dependencies. The scope hands itself in when the provider is registered.
 */
public interface ItchScopeAwareProvider<T> extends ItchProvider<T> {
    void setScope(ItchScope scope);
}
