/*
 * Dagger binding that creates and injects ShowCardConflictsFragment. attach must run before get or
 * injectMembers. It asks the Linker for the ShowCardRecordingController binding and for the
 * members binding of AbstractShowCardRecordingFragment, and getDependencies reports both as
 * members-injection dependencies. injectMembers sets recordingController and then delegates to the
 * supertype binding for inherited fields.
 */
package ca.evtara.fiberemote.card.show;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShowCardConflictsFragment$$InjectAdapter extends Binding<ShowCardConflictsFragment> implements Provider<ShowCardConflictsFragment>, MembersInjector<ShowCardConflictsFragment> {
  private Binding<ShowCardRecordingController> recordingController;
  private Binding<AbstractShowCardRecordingFragment> supertype;

  public ShowCardConflictsFragment$$InjectAdapter() {
    // The first key is the provision key and the second is the members-injection key; false marks
    // the binding as not a singleton.
    super("ca.evtara.fiberemote.card.show.ShowCardConflictsFragment", "members/ca.evtara.fiberemote.card.show.ShowCardConflictsFragment", false, ShowCardConflictsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    recordingController = (Binding<ShowCardRecordingController>) linker.requestBinding("ca.evtara.fiberemote.card.show.ShowCardRecordingController", ShowCardConflictsFragment.class, getClass().getClassLoader());
    supertype = (Binding<AbstractShowCardRecordingFragment>) linker.requestBinding("members/ca.evtara.fiberemote.card.show.AbstractShowCardRecordingFragment", ShowCardConflictsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(recordingController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ShowCardConflictsFragment get() {
    // Builds through the no-argument constructor and then fills the injected fields before
    // returning.
    ShowCardConflictsFragment result = new ShowCardConflictsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShowCardConflictsFragment object) {
    object.recordingController = recordingController.get();
    supertype.injectMembers(object);
  }

}
