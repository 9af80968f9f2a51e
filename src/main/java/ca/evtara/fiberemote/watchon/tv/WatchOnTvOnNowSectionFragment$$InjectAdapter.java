package ca.evtara.fiberemote.watchon.tv;

import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment.
 */
public final class WatchOnTvOnNowSectionFragment$$InjectAdapter
    extends Binding<WatchOnTvOnNowSectionFragment>
    implements MembersInjector<WatchOnTvOnNowSectionFragment>, Provider<WatchOnTvOnNowSectionFragment> {
  /**
   * Both bindings stay null until attach() resolves them through the linker.
   */
  private Binding<WatchOnTvController> watchOnTvController;
  private Binding<BaseSupportV4Fragment> supertype;

  public WatchOnTvOnNowSectionFragment$$InjectAdapter() {
    // The first key provides instances and the "members/" key injects fields. false marks the
    // binding as not a singleton.
    super("ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment", "members/ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment", false, ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */

  @Override
  public void attach(Linker linker) {
    watchOnTvController = (Binding<WatchOnTvController>) linker.requestBinding("ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController", ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment.class, getClass().getClassLoader());
    // The superclass binding is requested as a members-only binding. The trailing flags let it
    // have no injections of its own.
    supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies from bindings to construct a graph.
   */

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies, since the fragment itself is built with its
    // no-argument constructor.
    injectMembersBindings.add(watchOnTvController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-constructed instance, with dependencies injected.
   */

  @Override
  public ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment get() {
    ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment result = new ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment();
    // Each call builds a new fragment and injects its fields; no instance is shared.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the
   * given instance object.
   */

  @Override
  public void injectMembers(ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment object) {
    // The controller field is set first, then the superclass members are injected.
    object.watchOnTvController = watchOnTvController.get();
    supertype.injectMembers(object);
  }

}
