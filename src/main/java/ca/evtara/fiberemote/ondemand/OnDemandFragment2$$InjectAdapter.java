/*
 * Dagger binding that both creates OnDemandFragment2 instances and fills their injected fields.
 * attach must run before get or injectMembers, since it resolves the OnDemandController binding
 * and the binding for the DynamicContentRootFragment superclass members. getDependencies reports
 * both as members-injection dependencies so the linker can check them. injectMembers sets the
 * controller field first, then delegates to the superclass binding for inherited fields.
 */
package ca.evtara.fiberemote.ondemand;

import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OnDemandFragment2$$InjectAdapter extends Binding<OnDemandFragment2> implements MembersInjector<OnDemandFragment2>, Provider<OnDemandFragment2> {
  private Binding<OnDemandController> onDemandController;
  private Binding<DynamicContentRootFragment> supertype;

  public OnDemandFragment2$$InjectAdapter() {
    // The first key is the provider key and the second the members key. false marks the binding as
    // not a singleton, so each get call builds a new fragment.
    super("ca.evtara.fiberemote.ondemand.OnDemandFragment2", "members/ca.evtara.fiberemote.ondemand.OnDemandFragment2", false, OnDemandFragment2.class);
  }

  @Override 
  @SuppressWarnings("unchecked") 
  public void attach(Linker linker) {
    onDemandController = (Binding<OnDemandController>) linker.requestBinding("ca.evtara.fiberemote.core.vod.OnDemandController", OnDemandFragment2.class, getClass().getClassLoader());
    supertype = (Binding<DynamicContentRootFragment>) linker.requestBinding("members/ca.evtara.fiberemote.dynamic.DynamicContentRootFragment", OnDemandFragment2.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(onDemandController);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public OnDemandFragment2 get() {
    OnDemandFragment2 result = new OnDemandFragment2();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(OnDemandFragment2 object) {
    object.onDemandController = onDemandController.get();
    supertype.injectMembers(object);
  }
}
