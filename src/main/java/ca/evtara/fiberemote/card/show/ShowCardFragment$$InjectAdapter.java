/*
 * Builds ShowCardFragment instances for Dagger's runtime graph and fills their injected fields.
 * attach must run first: it resolves the binding for the recording controller and the members
 * binding of the parent card fragment, and get and injectMembers then read from those bindings.
 * get creates a fragment with the no-argument constructor and hands it to injectMembers.
 * injectMembers sets the controller field and then passes the object to the parent's binding for
 * the inherited fields.
 */
package ca.evtara.fiberemote.card.show;

import ca.evtara.fiberemote.card.ScheduleItemCardFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShowCardFragment$$InjectAdapter extends Binding<ShowCardFragment> implements Provider<ShowCardFragment>, MembersInjector<ShowCardFragment> {
  private Binding<ShowCardRecordingController> showCardRecordingController;
  private Binding<ScheduleItemCardFragment> supertype;

  public ShowCardFragment$$InjectAdapter() {
    // The first key serves provisioning and the "members/" key serves member injection, and
    // NOT_SINGLETON makes each get call return a new fragment.
    super("ca.evtara.fiberemote.card.show.ShowCardFragment", "members/ca.evtara.fiberemote.card.show.ShowCardFragment", NOT_SINGLETON, ShowCardFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    showCardRecordingController = (Binding<ShowCardRecordingController>) linker.requestBinding("ca.evtara.fiberemote.card.show.ShowCardRecordingController", ShowCardFragment.class, getClass().getClassLoader());
    supertype = (Binding<ScheduleItemCardFragment>) linker.requestBinding("members/ca.evtara.fiberemote.card.ScheduleItemCardFragment", ShowCardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member-injection dependencies only, and no get dependency is listed,
    // because the constructor takes no arguments.
    injectMembersBindings.add(showCardRecordingController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ShowCardFragment get() {
    ShowCardFragment result = new ShowCardFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShowCardFragment object) {
    object.showCardRecordingController = showCardRecordingController.get();
    // This class's own field is set before the parent's members are injected.
    supertype.injectMembers(object);
  }
}
