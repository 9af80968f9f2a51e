/*
 * Supplies PanelsPageFragment instances to the Dagger object graph and fills their injected field.
 * attach must run first, since it resolves the ControllerFactory binding and the members-only
 * binding of the base fragment class. getDependencies reports both bindings. get builds a fragment
 * with the no-argument constructor and then runs injectMembers on it.
 */
package ca.evtara.fiberemote.dynamic.page;

import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PanelsPageFragment$$InjectAdapter extends Binding<PanelsPageFragment> implements MembersInjector<PanelsPageFragment>, Provider<PanelsPageFragment> {
  private Binding<ControllerFactory> controllerFactory;
  private Binding<BaseContentWithHeaderAnalyticsAwareFragment> supertype;

  public PanelsPageFragment$$InjectAdapter() {
    super("ca.evtara.fiberemote.dynamic.page.PanelsPageFragment", "members/ca.evtara.fiberemote.dynamic.page.PanelsPageFragment", false, PanelsPageFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", PanelsPageFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the base class, not for a way to
    // construct one.
    supertype = (Binding<BaseContentWithHeaderAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment", PanelsPageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PanelsPageFragment get() {
    PanelsPageFragment result = new PanelsPageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PanelsPageFragment object) {
    object.controllerFactory = controllerFactory.get();
    // This class's own field is set first, then the base class binding fills the inherited
    // injected fields on the same object.
    supertype.injectMembers(object);
  }

}
