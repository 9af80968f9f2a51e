/*
 * Lets the dependency graph create a HelpFragment and fill its injected field. attach asks the
 * linker for the ApplicationPreferences binding and for the members binding of
 * BaseContentWithHeaderFragment. getDependencies reports both as members-injection needs, and get
 * builds a new fragment and injects it. attach has to run before get or injectMembers, since both
 * read the bindings it sets.
 */
package ca.evtara.fiberemote.help;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HelpFragment$$InjectAdapter extends Binding<HelpFragment> implements Provider<HelpFragment>, MembersInjector<HelpFragment> {
  private Binding<ApplicationPreferences> applicationPreferences;
  private Binding<BaseContentWithHeaderFragment> supertype;

  public HelpFragment$$InjectAdapter() {
    // The fragment is registered under both its plain key and its members key.
    super("ca.evtara.fiberemote.help.HelpFragment", "members/ca.evtara.fiberemote.help.HelpFragment", false, ca.evtara.fiberemote.help.HelpFragment.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ca.evtara.fiberemote.help.HelpFragment.class, getClass().getClassLoader());
    // Only the superclass members binding is requested, so the superclass's own fields are filled
    // by that binding rather than by this adapter.
    supertype = (Binding<BaseContentWithHeaderFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment", ca.evtara.fiberemote.help.HelpFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(applicationPreferences);
    injectMembersBindings.add(supertype);
  }
  @Override
  public ca.evtara.fiberemote.help.HelpFragment get() {
    ca.evtara.fiberemote.help.HelpFragment result = new ca.evtara.fiberemote.help.HelpFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(ca.evtara.fiberemote.help.HelpFragment object) {
    // Takes a value from the preferences binding on each injection instead of caching one in this
    // adapter.
    object.applicationPreferences = applicationPreferences.get();
    // The superclass fields are injected after this class's own field.
    supertype.injectMembers(object);
  }
}
