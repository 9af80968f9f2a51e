/*
 * Dagger binding that builds a SeriesPageFragment and fills its injected fields. attach resolves
 * the ControllerFactory binding and the members binding of the superclass through the Linker, and
 * get or injectMembers may only run after that, because both binding fields stay null until then.
 * get creates a fragment with the no-argument constructor and runs injectMembers on it.
 * injectMembers sets this class's own field first and then hands the same object to the superclass
 * binding.
 */
package ca.evtara.fiberemote.dynamic.page;

import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SeriesPageFragment$$InjectAdapter extends Binding<SeriesPageFragment> implements MembersInjector<SeriesPageFragment>, Provider<SeriesPageFragment> {
  private Binding<ControllerFactory> controllerFactory;
  private Binding<BaseContentWithHeaderAnalyticsAwareFragment> supertype;

  public SeriesPageFragment$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for not a singleton, and the
    // class that requires this binding.
    super("ca.evtara.fiberemote.dynamic.page.SeriesPageFragment", "members/ca.evtara.fiberemote.dynamic.page.SeriesPageFragment", false, SeriesPageFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", SeriesPageFragment.class, getClass().getClassLoader());
    // The members-only key injects just the inherited fields; the trailing flags mark the binding
    // as not needing injections of its own and as a library binding.
    supertype = (Binding<BaseContentWithHeaderAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment", SeriesPageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are recorded only as member dependencies, because the no-argument constructor
    // takes nothing from the graph.
    injectMembersBindings.add(controllerFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SeriesPageFragment get() {
    SeriesPageFragment result = new SeriesPageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SeriesPageFragment object) {
    object.controllerFactory = controllerFactory.get();
    supertype.injectMembers(object);
  }

}
