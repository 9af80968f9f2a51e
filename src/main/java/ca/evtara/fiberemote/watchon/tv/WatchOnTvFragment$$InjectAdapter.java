/*
 * Builds WatchOnTvFragment instances for the Dagger object graph and fills in their injected
 * members. attach must run before anything else: it resolves the WatchOnTvController binding and
 * the members binding of BaseSupportV4Fragment. getDependencies reports both as members-injection
 * dependencies. get creates the fragment with its no-argument constructor and then calls
 * injectMembers. injectMembers sets the controller field and passes the same instance to the
 * supertype binding, so the base class's members are filled in too.
 */
package ca.evtara.fiberemote.watchon.tv;

import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@code ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment}.
 */
public final class WatchOnTvFragment$$InjectAdapter extends Binding<WatchOnTvFragment> implements Provider<WatchOnTvFragment>, MembersInjector<WatchOnTvFragment>
{
    private Binding<WatchOnTvController> watchOnTvController;
    private Binding<BaseSupportV4Fragment> supertype;

    /**
     * Creates a new binding to {@code ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment}, injecting
     * its members into that instance.
     */
    public WatchOnTvFragment$$InjectAdapter()
    {
        // The first key is used to provide a new fragment and the second to inject into an
        // existing one; the false flag leaves the binding unscoped.
        super("ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment", "members/ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment", false, WatchOnTvFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        // Both lookups name WatchOnTvFragment as the requester.
        watchOnTvController = (Binding<WatchOnTvController>) linker.requestBinding("ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController", WatchOnTvFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", WatchOnTvFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(watchOnTvController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WatchOnTvFragment get()
    {
        WatchOnTvFragment result = new WatchOnTvFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WatchOnTvFragment object)
    {
        // Both bindings are null until attach has run, so calling this earlier throws
        // NullPointerException.
        object.watchOnTvController = watchOnTvController.get();
        supertype.injectMembers(object);
    }

}
