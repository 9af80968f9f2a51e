/*
 * Dagger binding that builds and member-injects HomeFragment. attach asks the linker for bindings
 * by key: one for each of the three injected fields, plus the members binding of
 * BaseAnalyticsAwareFragment. getDependencies reports all four to the linker. get creates a
 * fragment with the no-argument constructor and passes it to injectMembers, which fills the fields
 * and then hands the object to the supertype binding.
 */
package ca.evtara.fiberemote.home;

import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.internal.HeaderController;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment> implements MembersInjector<HomeFragment>, Provider<HomeFragment> {
  private Binding<HomeController> homeController;
  private Binding<HeaderController> headerController;
  private Binding<CustomFontViewFactory> customFontViewFactory;
  private Binding<BaseAnalyticsAwareFragment> supertype;

  public HomeFragment$$InjectAdapter() {
    // The first key is the provides key and the second is the members key; NOT_SINGLETON means
    // each get() call builds a new fragment.
    super("ca.evtara.fiberemote.home.HomeFragment", "members/ca.evtara.fiberemote.home.HomeFragment", NOT_SINGLETON, HomeFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    homeController = (Binding<HomeController>) linker.requestBinding("ca.evtara.fiberemote.home.HomeController", HomeFragment.class, getClass().getClassLoader());
    headerController = (Binding<HeaderController>) linker.requestBinding("ca.evtara.fiberemote.internal.HeaderController", HomeFragment.class, getClass().getClassLoader());
    customFontViewFactory = (Binding<CustomFontViewFactory>) linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", HomeFragment.class, getClass().getClassLoader());
    // The base class is requested by its members key, so its own injected fields are filled
    // through this binding.
    supertype = (Binding<BaseAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment", HomeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All four are members-injection dependencies; no constructor parameters are injected.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeController);
    injectMembersBindings.add(headerController);
    injectMembersBindings.add(customFontViewFactory);
    injectMembersBindings.add(supertype);
  }

  @Override public HomeFragment get() {
    HomeFragment result = new HomeFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Fields declared on HomeFragment are set first, then the base class's fields through the
   * supertype binding.
   */
  @Override public void injectMembers(HomeFragment object) {
    object.homeController = homeController.get();
    object.headerController = headerController.get();
    object.customFontViewFactory = customFontViewFactory.get();
    supertype.injectMembers(object);
  }

}
