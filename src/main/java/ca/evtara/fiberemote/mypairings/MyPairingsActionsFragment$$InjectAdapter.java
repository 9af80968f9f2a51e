package ca.evtara.fiberemote.mypairings;

import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects MyPairingsController and then the BaseDialogFragment fields.
 */
public final class MyPairingsActionsFragment$$InjectAdapter extends Binding<MyPairingsActionsFragment> implements MembersInjector<MyPairingsActionsFragment>, Provider<MyPairingsActionsFragment> {
  private Binding<MyPairingsController> myPairingsController;
  private Binding<BaseDialogFragment> supertype;

  public MyPairingsActionsFragment$$InjectAdapter() {
    // The third argument false marks this binding as not a singleton.
    super("ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment", "members/ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment", false, MyPairingsActionsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    myPairingsController = (Binding<MyPairingsController>) linker.requestBinding("ca.evtara.fiberemote.mypairings.MyPairingsController", MyPairingsActionsFragment.class, getClass().getClassLoader());
    // Requests the members-only binding of the superclass so that its @Inject fields are filled
    // too.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseDialogFragment", MyPairingsActionsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for an instance of this class,
   * without actually creating one. The dependencies will be added to the
   * {@code injectMembersBindings} set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(myPairingsController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provided instance.
   */
  @Override
  public MyPairingsActionsFragment get() {
    // Every call builds and injects a fresh fragment. Nothing is cached.
    MyPairingsActionsFragment result = new MyPairingsActionsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override
  public void injectMembers(MyPairingsActionsFragment object) {
    object.myPairingsController = myPairingsController.get();
    // Subclass fields are set first, then the superclass chain is injected.
    supertype.injectMembers(object);
  }
}
