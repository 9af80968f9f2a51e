/*
 * Dagger binding that builds and injects a ConsoleFragment. attach looks up the bindings for
 * ConsoleController and for BaseFragment's members. get creates a fragment and injects it, and
 * injectMembers sets consoleController before letting the BaseFragment binding fill in the
 * inherited fields. attach must run before get or injectMembers, because both use the bindings it
 * stores.
 */
package ca.evtara.fiberemote.watch.tv;

import ca.evtara.fiberemote.internal.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which will inject an instance of {@link ca.evtara.fiberemote.watch.tv.ConsoleFragment},
 * with all dependencies.
 */
public final class ConsoleFragment$$InjectAdapter extends Binding<ConsoleFragment>
        implements MembersInjector<ConsoleFragment>, Provider<ConsoleFragment> {
  private Binding<ConsoleController> consoleController;
  private Binding<BaseFragment> supertype;

  public ConsoleFragment$$InjectAdapter() {
    // The first key provides new instances and the second injects members into existing ones. The
    // false flag means the binding is not a singleton, so each get builds a new fragment.
    super("ca.evtara.fiberemote.watch.tv.ConsoleFragment", "members/ca.evtara.fiberemote.watch.tv.ConsoleFragment", false, ConsoleFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    consoleController = (Binding<ConsoleController>) linker.requestBinding("ca.evtara.fiberemote.watch.tv.ConsoleController", ConsoleFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", ConsoleFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies only. Building the fragment needs nothing, since its
    // constructor takes no arguments.
    injectMembersBindings.add(consoleController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConsoleFragment get() {
    ConsoleFragment result = new ConsoleFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConsoleFragment object) {
    object.consoleController = consoleController.get();
    supertype.injectMembers(object);
  }
}
