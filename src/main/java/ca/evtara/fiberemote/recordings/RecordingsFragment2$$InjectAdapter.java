/*
 * Dependency-injection binding for RecordingsFragment2. attach resolves the RecordingsController
 * binding and the DynamicContentRootFragment members binding, and getDependencies reports both as
 * members dependencies. injectMembers sets the controller and then lets the superclass binding
 * fill its own fields. get creates a fragment and injects it, which works only after attach has
 * run.
 */
package ca.evtara.fiberemote.recordings;

import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecordingsFragment2$$InjectAdapter extends Binding<RecordingsFragment2> implements MembersInjector<RecordingsFragment2>, Provider<RecordingsFragment2> {
  private Binding<RecordingsController> recordingsController;
  private Binding<DynamicContentRootFragment> supertype;

  public RecordingsFragment2$$InjectAdapter() {
    super("ca.evtara.fiberemote.recordings.RecordingsFragment2", "members/ca.evtara.fiberemote.recordings.RecordingsFragment2", false, RecordingsFragment2.class);
  }

  @Override
  public void attach(Linker linker) {
    recordingsController = (Binding<RecordingsController>) linker.requestBinding("ca.evtara.fiberemote.core.pvr.RecordingsController", RecordingsFragment2.class, getClass().getClassLoader());
    // The members/ key requests field injection of the superclass only; the flags allow it to have
    // no injectable members and mark it as a library binding.
    supertype = (Binding<DynamicContentRootFragment>) linker.requestBinding("members/ca.evtara.fiberemote.dynamic.DynamicContentRootFragment", RecordingsFragment2.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(recordingsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RecordingsFragment2 get() {
    RecordingsFragment2 result = new RecordingsFragment2();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecordingsFragment2 object) {
    object.recordingsController = recordingsController.get();
    // Superclass injection runs last, so the base fragment's fields and recordingsController are
    // all set when this returns.
    supertype.injectMembers(object);
  }

}
