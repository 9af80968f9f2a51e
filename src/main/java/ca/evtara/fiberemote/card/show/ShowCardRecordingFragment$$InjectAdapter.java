/*
 * Dagger binding that creates ShowCardRecordingFragment objects and fills their injected members.
 * attach must run before anything else: it asks the linker for the controller binding and for the
 * members-only binding of AbstractShowCardRecordingFragment. getDependencies reports both of these
 * as members-injection dependencies. get builds the fragment with its no-arg constructor and
 * passes it to injectMembers, which sets the controller field and then lets the superclass binding
 * fill the inherited fields.
 */
package ca.evtara.fiberemote.card.show;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type that can have fields and methods injected via
 * {@code ShowCardRecordingFragment()}. This binding also ensures that the
 * type-hierarchy's no-arg constructor is called.
 */
public final class ShowCardRecordingFragment$$InjectAdapter extends Binding<ShowCardRecordingFragment> implements MembersInjector<ShowCardRecordingFragment>, Provider<ShowCardRecordingFragment> {
  private Binding<ShowCardRecordingController> showCardRecordingController;
  private Binding<AbstractShowCardRecordingFragment> supertype;

  public ShowCardRecordingFragment$$InjectAdapter() {
    // The object is registered under the plain key and under the "members/" key, so it can answer
    // both provision requests and members-only injection requests.
    super("ca.evtara.fiberemote.card.show.ShowCardRecordingFragment", "members/ca.evtara.fiberemote.card.show.ShowCardRecordingFragment", false, ShowCardRecordingFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    showCardRecordingController = (Binding<ShowCardRecordingController>) linker.requestBinding("ca.evtara.fiberemote.card.show.ShowCardRecordingController", ShowCardRecordingFragment.class, getClass().getClassLoader());
    // The "members/" prefix requests only the superclass's injectable fields and methods, not a
    // way to construct it.
    supertype = (Binding<AbstractShowCardRecordingFragment>) linker.requestBinding("members/ca.evtara.fiberemote.card.show.AbstractShowCardRecordingFragment", ShowCardRecordingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(showCardRecordingController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ShowCardRecordingFragment get() {
    ShowCardRecordingFragment result = new ShowCardRecordingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShowCardRecordingFragment object) {
    object.showCardRecordingController = showCardRecordingController.get();
    // The superclass members are injected after this class's own field, on the same object.
    supertype.injectMembers(object);
  }
}
