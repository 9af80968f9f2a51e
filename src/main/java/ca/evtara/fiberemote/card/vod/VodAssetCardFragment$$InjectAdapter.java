/*
 * Wires a VodAssetCardFragment into the Dagger 1 object graph. The linker first calls attach,
 * which looks up the binding for the card controller and the members binding for BaseCardFragment.
 * getDependencies then reports both as members-injection dependencies. get builds a fragment and
 * injectMembers fills in the controller before delegating to the superclass binding, so attach
 * must run before either of those calls.
 */
package ca.evtara.fiberemote.card.vod;

import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.card.impl.VodAssetCardController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<VodAssetCardFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Linking to dependencies.</li>
 * <li>Being a Provider for VodAssetCardFragment.</li>
 * <li>Being a MemberInjector for VodAssetCardFragment.</li>
 * <li>Being Linkable to resolve circular dependencies.</li>
 * </ul>
 */
public final class VodAssetCardFragment$$InjectAdapter
        extends Binding<VodAssetCardFragment> implements MembersInjector<VodAssetCardFragment>, Provider<VodAssetCardFragment>
{
    /**
     * Resolved in attach and null until then, so injecting earlier would throw
     * NullPointerException.
     */
    private Binding<VodAssetCardController> vodAssetCardController;
    /**
     * Members binding of the superclass, used to inject the fields that BaseCardFragment declares.
     */
    private Binding<BaseCardFragment> supertype;

    public VodAssetCardFragment$$InjectAdapter()
    {
        // Registers under both the provide key and the members key of the fragment class.
        super("ca.evtara.fiberemote.card.vod.VodAssetCardFragment", "members/ca.evtara.fiberemote.card.vod.VodAssetCardFragment",
                false, VodAssetCardFragment.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker)
    {
        vodAssetCardController = (Binding<VodAssetCardController>) linker.requestBinding("ca.evtara.fiberemote.card.impl.VodAssetCardController",
                VodAssetCardFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseCardFragment>) linker.requestBinding("members/ca.evtara.fiberemote.card.BaseCardFragment",
                VodAssetCardFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(vodAssetCardController);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VodAssetCardFragment get()
    {
        // Each call makes a new fragment through the no-argument constructor, then injects it.
        VodAssetCardFragment result = new VodAssetCardFragment();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(VodAssetCardFragment object)
    {
        object.vodAssetCardController = vodAssetCardController.get();
        // Runs after the subclass field is set, so the superclass fields are filled last.
        supertype.injectMembers(object);
    }

}
