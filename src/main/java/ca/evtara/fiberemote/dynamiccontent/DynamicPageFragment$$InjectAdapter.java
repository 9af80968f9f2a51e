/*
 * Dagger 1 binding that creates DynamicPageFragment instances and fills their injected fields.
 * attach resolves bindings by key for the controller, header controller and font factory fields,
 * plus the members binding of BaseFragment. getDependencies reports all four as member-injection
 * dependencies. injectMembers copies each resolved instance into the fragment's package-private
 * fields, then delegates to the supertype binding. get builds a fragment with its no-argument
 * constructor and injects it, so attach must run before either get or injectMembers.
 */
package ca.evtara.fiberemote.dynamiccontent;

import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.HeaderController;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DynamicPageFragment$$InjectAdapter extends Binding<DynamicPageFragment> implements MembersInjector<DynamicPageFragment>, Provider<DynamicPageFragment> {
  private Binding<DynamicPageController> dynamicPageController;
  private Binding<HeaderController> headerController;
  private Binding<CustomFontViewFactory> customFontViewFactory;
  private Binding<BaseFragment> supertype;

  public DynamicPageFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton.
    super("ca.evtara.fiberemote.dynamiccontent.DynamicPageFragment", "members/ca.evtara.fiberemote.dynamiccontent.DynamicPageFragment", false, DynamicPageFragment.class);
  }

  @Override public void attach(Linker linker) {
    dynamicPageController = (Binding<DynamicPageController>) linker.requestBinding("ca.evtara.fiberemote.dynamiccontent.DynamicPageController", DynamicPageFragment.class, getClass().getClassLoader());
    headerController = (Binding<HeaderController>) linker.requestBinding("ca.evtara.fiberemote.internal.HeaderController", DynamicPageFragment.class, getClass().getClassLoader());
    customFontViewFactory = (Binding<CustomFontViewFactory>) linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", DynamicPageFragment.class, getClass().getClassLoader());
    // Uses the members/ key of BaseFragment, so fields declared on the superclass are filled as
    // well; unlike the other requests, it passes two extra flags.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", DynamicPageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dynamicPageController);
    injectMembersBindings.add(headerController);
    injectMembersBindings.add(customFontViewFactory);
    injectMembersBindings.add(supertype);
  }

  @Override public DynamicPageFragment get() {
    DynamicPageFragment result = new DynamicPageFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DynamicPageFragment object) {
    object.dynamicPageController = dynamicPageController.get();
    object.headerController = headerController.get();
    object.customFontViewFactory = customFontViewFactory.get();
    // The supertype binding runs last, after this class's three fields are already set.
    supertype.injectMembers(object);
  }
}
