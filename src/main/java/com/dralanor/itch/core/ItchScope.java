/*
 * Holds a registry of providers keyed by target class, each paired with qualifier values, plus
 * injectors keyed by exact class. Subclasses fill the registry in initialize(), which the
 * constructor runs only after all four collections exist; the public add methods can add more
 * later. A lookup walks the holders for a class in registration order and returns the first one
 * that every registered predicate accepts, then falls back to the delegate scopes in list order.
 * get() and getPropertyResolver() build on that lookup and return null, or a resolver over an
 * empty map, when nothing matches.
 */
package com.dralanor.itch.core;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.property.ItchSimplePropertyResolver;
import com.dralanor.itch.core.provider.ItchSingletonProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ItchScope {

    private List<ItchScope> delegateScopes;
    private Map<Class, List<ItchProviderHolder>> providers;
    private List<ItchProviderPredicate> predicates;
    private Map<Class, ItchInjector> injectors;

    protected ItchScope() {
        delegateScopes = new ArrayList<>();
        providers = new HashMap<>();
        predicates = new ArrayList<>();
        injectors = new HashMap<>();
        // Runs last, so subclass registrations inside initialize() find the maps and lists ready.
        initialize();
    }

    protected void registerProviderPredicate(ItchProviderPredicate predicate) {
        predicates.add(predicate);
    }

    protected <T> void registerProvider(Class<T> targetClass, ItchProvider<? extends T> itchProvider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProvider(Collections.singletonList(targetClass), itchProvider, singleton, qualifierValues);
    }

    protected <T> void registerProvider(List<? extends Class> targetClass, ItchProvider<? extends T> itchProvider, boolean singleton, ItchQualifierValues qualifierValues) {
        // The scope is handed to the unwrapped provider before any singleton wrapping, because the
        // wrapper would hide the ItchScopeAwareProvider interface.
        if (itchProvider instanceof ItchScopeAwareProvider) {
            ((ItchScopeAwareProvider) itchProvider).setScope(this);
        }

        ItchProvider<? extends T> provider = itchProvider;

        if (singleton) {
            provider = new ItchSingletonProvider<>(provider);
        }

        putProvider(targetClass, provider, qualifierValues);
    }


    /**
     * The same provider instance is appended under every listed class, so a singleton wrapper is
     * shared across those classes; registering a class again adds a second holder rather than
     * replacing the first.
     */
    private <T> void putProvider(List<? extends Class> targetClasses, ItchProvider<? extends T> provider, ItchQualifierValues qualifierValues) {
        for (Class targetClass : targetClasses) {
            List<ItchProviderHolder> holderList = providers.get(targetClass);
            if (holderList == null) {
                holderList = new ArrayList<>();
                providers.put(targetClass, holderList);
            }
            holderList.add(new ItchProviderHolder(provider, qualifierValues));
        }
    }

    public <T> ItchProvider<T> getProvider(Class<T> targetClass) {
        return getProvider(targetClass, ItchQualifierValues.empty());
    }

    /**
     * With no predicates registered, the first holder for the class wins whatever qualifiers are
     * asked for; a predicate that rejects every holder sends the search on to the delegates, and
     * null comes back if none of them has a match either.
     */
    public <T> ItchProvider<T> getProvider(Class<T> targetClass, ItchQualifierValues qualifierValues) {
        ItchProvider provider = null;
        if (providers.containsKey(targetClass)) {
            for (ItchProviderHolder providerHolder : providers.get(targetClass)) {
                boolean allGood = true;
                for (ItchProviderPredicate predicate : predicates) {
                    if (!predicate.test(this, providerHolder, qualifierValues)) {
                        allGood = false;
                        break;
                    }
                }

                if (allGood) {
                    //noinspection unchecked
                    return providerHolder.getItchProvider();
                }
            }
        }

        // Reached only when no local holder passed; the first delegate returning non-null ends the
        // search, so delegate order decides precedence.
        for (ItchScope delegateScope : delegateScopes) {
            provider = delegateScope.getProvider(targetClass, qualifierValues);
            if (provider != null) {
                break;
            }
        }
        //noinspection unchecked
        return (ItchProvider<T>) provider;
    }

    public <T> T get(Class<T> targetClass) {
        return get(targetClass, ItchQualifierValues.empty());
    }

    public <T> T get(Class<T> targetClass, ItchQualifierValues qualifierValues) {
        ItchProvider<T> provider = getProvider(targetClass, qualifierValues);
        // A missing provider gives null rather than an exception.
        return provider == null ? null : provider.get();
    }

    public <T> void addSingleton(Class<T> targetClass, T singleton) {
        addSingleton(targetClass, singleton, ItchQualifierValues.empty());
    }

    public <T> void addSingleton(Class<T> targetClass, T singleton, ItchQualifierValues qualifierValues) {
        // Goes straight to putProvider, so no setScope call is made even if the singleton is
        // scope-aware.
        putProvider(Collections.singletonList(targetClass), new ItchSingletonProvider<>(singleton), qualifierValues);
    }

    public <T> void addProvider(Class<T> targetClass, ItchProvider<? extends T> itchProvider) {
        addProvider(targetClass, itchProvider, false);
    }

    public <T> void addProvider(Class<T> targetClass, ItchProvider<? extends T> itchProvider, boolean singleton) {
        addProvider(targetClass, itchProvider, singleton, ItchQualifierValues.empty());
    }

    public <T> void addProvider(Class<T> targetClass, ItchProvider<? extends T> itchProvider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProvider(targetClass, itchProvider, singleton, qualifierValues);
    }

    public ItchPropertyResolver getPropertyResolver() {
        ItchProvider<ItchPropertyResolver> provider = getProvider(ItchPropertyResolver.class);
        // Falls back to a new resolver over an empty map on every call when no resolver provider
        // is registered.
        return provider != null ? provider.get() : new ItchSimplePropertyResolver(Collections.<String, Object>emptyMap());
    }

    protected <T> void registerInjector(Class<T> injectable, ItchInjector<T> injector) {
        // One injector per class: a second registration replaces the first.
        injectors.put(injectable, injector);
    }

    public <T> ItchInjector<T> getInjector(Class<T> injectable) {
        return injectors.get(injectable);
    }

    public <T> void inject(T injectable) {
        //noinspection unchecked
        getInjector((Class<T>) injectable.getClass()).inject(injectable);
    }

    /**
     * Called from the constructor, so fields declared in subclasses are not yet initialized.
     */
    protected abstract void initialize();
}
