/*
 * Wires SearchFragment into Dagger's object graph. attach asks the Linker for bindings of the font
 * view factory, the search controller and the BaseFragment members injector, and getDependencies
 * reports all three as member-injection dependencies. injectMembers copies the two resolved values
 * into the fragment's fields, then lets the supertype binding fill BaseFragment's fields. get
 * builds a fragment with the no-argument constructor and runs injectMembers, so attach must run
 * before get or injectMembers, or the binding fields are still null.
 */
package ca.evtara.fiberemote.search.fragment;

import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.search.SearchController;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements MembersInjector<SearchFragment>, Provider<SearchFragment> {
  private Binding<CustomFontViewFactory> customFontViewFactory;
  private Binding<SearchController> searchController;
  private Binding<BaseFragment> supertype;

  public SearchFragment$$InjectAdapter() {
    // Both the provide key and the members key name SearchFragment, and false marks the binding as
    // not a singleton.
    super("ca.evtara.fiberemote.search.fragment.SearchFragment", "members/ca.evtara.fiberemote.search.fragment.SearchFragment", false, SearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    customFontViewFactory = (Binding<CustomFontViewFactory>) linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", SearchFragment.class, getClass().getClassLoader());
    searchController = (Binding<SearchController>) linker.requestBinding("ca.evtara.fiberemote.search.SearchController", SearchFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", SearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(customFontViewFactory);
    injectMembersBindings.add(searchController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchFragment get() {
    SearchFragment result = new SearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchFragment object) {
    object.customFontViewFactory = customFontViewFactory.get();
    object.searchController = searchController.get();
    supertype.injectMembers(object);
  }
}
