/*
 * Provides SimpleRemoteFragment instances to the Dagger object graph and fills their injected
 * field. attach resolves two bindings by key: the SimpleRemoteController and the member injector
 * of BaseDialogFragment. getDependencies reports both as member-injection dependencies, and
 * injectMembers uses them, so attach must run before get or injectMembers.
 */
package ca.evtara.fiberemote.remote;

import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link ca.evtara.fiberemote.remote.SimpleRemoteFragment} and injects its members.
 */
public final class SimpleRemoteFragment$$InjectAdapter
  extends Binding<SimpleRemoteFragment>
  implements MembersInjector<SimpleRemoteFragment>, Provider<SimpleRemoteFragment>
{
  private Binding<SimpleRemoteController> simpleRemoteController;
  private Binding<BaseDialogFragment> supertype;

  public SimpleRemoteFragment$$InjectAdapter()
  {
    // The first key names the provided type and the second its members-injection key; false marks
    // the binding as not a singleton.
    super("ca.evtara.fiberemote.remote.SimpleRemoteFragment", "members/ca.evtara.fiberemote.remote.SimpleRemoteFragment", false, SimpleRemoteFragment.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this.simpleRemoteController = (Binding<SimpleRemoteController>) linker.requestBinding("ca.evtara.fiberemote.remote.SimpleRemoteController", SimpleRemoteFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so only its field injection is reused and no
    // instance of it is constructed.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding(
                "members/ca.evtara.fiberemote.internal.BaseDialogFragment", SimpleRemoteFragment.class,
                getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(simpleRemoteController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SimpleRemoteFragment get()
  {
    SimpleRemoteFragment result = new SimpleRemoteFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SimpleRemoteFragment object)
  {
    object.simpleRemoteController = simpleRemoteController.get();
    // This class's own field is set first, and then the superclass injector fills the fields
    // declared in BaseDialogFragment.
    supertype.injectMembers(object);
  }

}
