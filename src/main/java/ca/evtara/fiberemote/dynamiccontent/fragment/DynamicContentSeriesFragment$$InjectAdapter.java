/*
 * Builds and injects DynamicContentSeriesFragment for Dagger's runtime linker: attach resolves two
 * bindings, getDependencies reports them, and get or injectMembers uses them. attach must run
 * before get or injectMembers, because both read the fields it fills. The fragment's own factory
 * field is set first, and then the base fragment's members binding fills the inherited fields.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} implementation for {@link ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesFragment}.
 */
public final class DynamicContentSeriesFragment$$InjectAdapter extends Binding<DynamicContentSeriesFragment> implements MembersInjector<DynamicContentSeriesFragment>, Provider<DynamicContentSeriesFragment> {
    /**
     * Resolved in attach; its value is written into the fragment's customFontViewFactory field on
     * each injection.
     */
    private Binding<CustomFontViewFactory> customFontViewFactory;
    private Binding<DynamicContentBaseFragment> supertype;

    public DynamicContentSeriesFragment$$InjectAdapter() {
        // The first key names the provided type and the members key names field injection; false
        // marks the binding as not a singleton, so each get builds a new fragment.
        super("ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesFragment", "members/ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesFragment", false, DynamicContentSeriesFragment.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        customFontViewFactory = (Binding<CustomFontViewFactory>) linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", DynamicContentSeriesFragment.class, getClass().getClassLoader());
        // Requests only the members binding of the base fragment, so inherited fields are filled
        // by that binding rather than here.
        supertype = (Binding<DynamicContentBaseFragment>) linker.requestBinding("members/ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentBaseFragment", DynamicContentSeriesFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into the members-injection set; none are construction dependencies, because the
        // no-argument constructor takes nothing.
        injectMembersBindings.add(customFontViewFactory);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicContentSeriesFragment get() {
        DynamicContentSeriesFragment result = new DynamicContentSeriesFragment();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(DynamicContentSeriesFragment object) {
        // The subclass field is set before the supertype binding fills the inherited fields.
        object.customFontViewFactory = customFontViewFactory.get();
        supertype.injectMembers(object);
    }
}
