/*
 * Dagger binding that creates OnDemandFragment and fills its injected fields. attach must run
 * first, because it resolves the four bindings from the linker that the other methods use.
 * getDependencies reports all four as members-injection dependencies. get builds a fragment with
 * the no-argument constructor and then injects it. injectMembers sets the controller, header
 * controller and font factory, then hands the same object to the BaseFragment binding so the
 * inherited fields are filled too.
 */
package ca.evtara.fiberemote.ondemand;

import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.HeaderController;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OnDemandFragment$$InjectAdapter extends Binding<OnDemandFragment> implements MembersInjector<OnDemandFragment>, Provider<OnDemandFragment> {
  private Binding<OnDemandController> onDemandController;
  private Binding<HeaderController> headerController;
  private Binding<CustomFontViewFactory> customFontViewFactory;
  private Binding<BaseFragment> supertype;

  public OnDemandFragment$$InjectAdapter() {
    // The first key is the provision key and the second is the members key; false marks the
    // binding as not a singleton.
    super("ca.evtara.fiberemote.ondemand.OnDemandFragment", "members/ca.evtara.fiberemote.ondemand.OnDemandFragment", false, OnDemandFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    onDemandController = (Binding<OnDemandController>)linker.requestBinding("ca.evtara.fiberemote.ondemand.OnDemandController", OnDemandFragment.class, getClass().getClassLoader());
    headerController = (Binding<HeaderController>)linker.requestBinding("ca.evtara.fiberemote.internal.HeaderController", OnDemandFragment.class, getClass().getClassLoader());
    customFontViewFactory = (Binding<CustomFontViewFactory>)linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", OnDemandFragment.class, getClass().getClassLoader());
    // The supertype is requested under its members key, so it injects BaseFragment's fields rather
    // than creating an instance.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", OnDemandFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(onDemandController);
    injectMembersBindings.add(headerController);
    injectMembersBindings.add(customFontViewFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OnDemandFragment get() {
    OnDemandFragment result = new OnDemandFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OnDemandFragment object) {
    object.onDemandController = onDemandController.get();
    object.headerController = headerController.get();
    object.customFontViewFactory = customFontViewFactory.get();
    // Inherited fields are filled last, after this class's own three fields.
    supertype.injectMembers(object);
  }

}
