/*
 * A Dagger binding that builds a ParentalControlPINDialogFragment and fills its injected fields.
 * attach must run first, so that the linker can resolve the service binding and the members
 * binding of BaseDialogFragment. After that, get constructs a fragment with the no-argument
 * constructor and injectMembers fills it. getDependencies reports both bindings as
 * members-injection dependencies.
 */
package ca.evtara.fiberemote.parentalcontrol.fragment;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ParentalControlPINDialogFragment$$InjectAdapter extends
        Binding<ParentalControlPINDialogFragment> implements
        MembersInjector<ParentalControlPINDialogFragment>, Provider<ParentalControlPINDialogFragment> {
    private Binding<ParentalControlService> parentalControlService;
    private Binding<BaseDialogFragment> supertype;

    public ParentalControlPINDialogFragment$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get call returns a new
        // fragment.
        super("ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment", "members/ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment", false, ParentalControlPINDialogFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        parentalControlService = (Binding<ParentalControlService>) linker.requestBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", ParentalControlPINDialogFragment.class, getClass().getClassLoader());
        // The "members/" key asks only for field injection of the superclass. The false flag lets
        // BaseDialogFragment link even if it has no injectable members of its own.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseDialogFragment", ParentalControlPINDialogFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(parentalControlService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ParentalControlPINDialogFragment get() {
        ParentalControlPINDialogFragment result = new ParentalControlPINDialogFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ParentalControlPINDialogFragment object) {
        // The own field is set before the supertype pass fills the inherited fields. Both bindings
        // are null until attach has run.
        object.parentalControlService = parentalControlService.get();
        supertype.injectMembers(object);
    }

}
