package ca.evtara.fiberemote.search.fragment;

import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding used to inject instances of {@code ca.evtara.fiberemote.search.fragment.SearchFragment2}.
 */
public final class SearchFragment2$$InjectAdapter extends Binding<SearchFragment2>
        implements MembersInjector<SearchFragment2>, Provider<SearchFragment2> {
    private Binding<SearchController> searchController;
    private Binding<DynamicContentRootFragment> supertype;

    public SearchFragment2$$InjectAdapter() {
        // The members key has the "members/" prefix. The false means this binding is not scoped as
        // a singleton.
        super("ca.evtara.fiberemote.search.fragment.SearchFragment2", "members/ca.evtara.fiberemote.search.fragment.SearchFragment2", false, SearchFragment2.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        searchController = (Binding<SearchController>) linker.requestBinding("ca.evtara.fiberemote.core.search.SearchController", SearchFragment2.class, getClass().getClassLoader());
        // The superclass is requested as a members-only binding, so its own @Inject fields are
        // filled in by the same injection.
        supertype = (Binding<DynamicContentRootFragment>) linker.requestBinding("members/ca.evtara.fiberemote.dynamic.DynamicContentRootFragment", SearchFragment2.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependency information.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members dependencies only, because construction takes no arguments.
        injectMembersBindings.add(searchController);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this {@code SearchFragment2}.
     *
     * @return a fully-injected instance of {@link SearchFragment2}.
     */
    @Override
    public SearchFragment2 get() {
        // The no-arg constructor is used, then the fields are injected, so the result is complete
        // before it is returned.
        SearchFragment2 result = new SearchFragment2();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance of
     * {@link SearchFragment2}.
     *
     * @param object An instance of {@link SearchFragment2}
     * in which to inject dependencies. May not be null.
     */
    @Override
    public void injectMembers(SearchFragment2 object) {
        // This class's field is set first, then the superclass members.
        object.searchController = searchController.get();
        supertype.injectMembers(object);
    }

}
