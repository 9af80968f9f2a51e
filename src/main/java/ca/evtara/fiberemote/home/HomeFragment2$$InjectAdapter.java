package ca.evtara.fiberemote.home;

import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<HomeFragment2>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Satisfying the injection requirements of all fields
 * annotated {@code @Inject}
 * <li>Being a provider of {@code HomeFragment2} instances.
 *     The {@link #get()} method will inject the requested instance
 * <li>being a member injector of {@code HomeFragment2} instances.
 *     The {@link #injectMembers(HomeFragment2)} method will only inject the
 *     requested instance
 * </ul>
 */
public final class HomeFragment2$$InjectAdapter extends Binding<HomeFragment2> implements MembersInjector<HomeFragment2>, Provider<HomeFragment2> {
  /**
   * Resolved in attach; null until the linker has run.
   */
  private Binding<HomeController> homeController;
  private Binding<DynamicContentRootFragment> supertype;

  public HomeFragment2$$InjectAdapter() {
    // false makes this binding unscoped, so every get() builds a new HomeFragment2.
    super("ca.evtara.fiberemote.home.HomeFragment2", "members/ca.evtara.fiberemote.home.HomeFragment2", false, HomeFragment2.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    homeController = (Binding<HomeController>)linker.requestBinding("ca.evtara.fiberemote.core.home.HomeController", HomeFragment2.class, getClass().getClassLoader());
    // The "members/" key requests only the field injection of DynamicContentRootFragment.
    supertype = (Binding<DynamicContentRootFragment>)linker.requestBinding("members/ca.evtara.fiberemote.dynamic.DynamicContentRootFragment", HomeFragment2.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All dependencies are members bindings; the no-argument constructor needs none of its own.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeFragment2 get() {
    HomeFragment2 result = new HomeFragment2();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFragment2 object) {
    // Own field first, then the base class fields.
    object.homeController = homeController.get();
    supertype.injectMembers(object);
  }

}
