/*
 * Binds ParentalControlAuthenticationDialogFragment into Dagger's object graph. attach asks the
 * linker for the ParentalControlService binding and for the members binding of
 * BaseAuthenticationDialogFragment, and getDependencies reports both as members-injection
 * dependencies. get builds a fragment with the no-argument constructor and runs injectMembers on
 * it. injectMembers sets the service field, then lets the supertype binding fill the inherited
 * fields. attach must run before get or injectMembers, because both binding fields stay null until
 * then.
 */
package ca.evtara.fiberemote.parentalcontrol.fragment;

import ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ParentalControlAuthenticationDialogFragment$$InjectAdapter extends Binding<ParentalControlAuthenticationDialogFragment> implements MembersInjector<ParentalControlAuthenticationDialogFragment>, Provider<ParentalControlAuthenticationDialogFragment> {
    private Binding<ParentalControlService> parentalControlService;
    private Binding<BaseAuthenticationDialogFragment> supertype;

    public ParentalControlAuthenticationDialogFragment$$InjectAdapter() {
        // The first key provides the type and the "members/" key injects an existing instance;
        // false marks it as not a singleton, so each get() builds a new fragment.
        super("ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment", "members/ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment", false, ParentalControlAuthenticationDialogFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        parentalControlService = (Binding<ParentalControlService>) linker.requestBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", ParentalControlAuthenticationDialogFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseAuthenticationDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment", ParentalControlAuthenticationDialogFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(parentalControlService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ParentalControlAuthenticationDialogFragment get() {
        ParentalControlAuthenticationDialogFragment result = new ParentalControlAuthenticationDialogFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ParentalControlAuthenticationDialogFragment object) {
        // The fragment's field is package-private, so this assignment only compiles from the same
        // package.
        object.parentalControlService = parentalControlService.get();
        supertype.injectMembers(object);
    }

}
