/*
 * Member injector for BaseContentWithHeaderFragment. It fills headerController from the graph and
 * then hands the same object to the BaseSupportV4Fragment members binding, which fills the
 * superclass fields. attach must run before injectMembers, because both bindings are null until
 * then.
 */
package ca.evtara.fiberemote.internal;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a type's dependencies.
 */
public final class BaseContentWithHeaderFragment$$InjectAdapter extends Binding<BaseContentWithHeaderFragment> implements MembersInjector<BaseContentWithHeaderFragment> {
  private Binding<HeaderController> headerController;
  private Binding<BaseSupportV4Fragment> supertype;

  public BaseContentWithHeaderFragment$$InjectAdapter() {
    // The null provide key means the graph cannot build this abstract fragment itself; it only
    // injects instances created elsewhere.
    super(null, "members/ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment", NOT_SINGLETON, BaseContentWithHeaderFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    headerController = (Binding<HeaderController>) linker.requestBinding("ca.evtara.fiberemote.internal.HeaderController", BaseContentWithHeaderFragment.class, getClass().getClassLoader());
    // Requests the superclass's members-only binding, so fields declared in BaseSupportV4Fragment
    // are injected too.
    supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", BaseContentWithHeaderFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(headerController);
    // Both entries are reported as member-injection dependencies, since nothing here is
    // constructor-injected.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BaseContentWithHeaderFragment object) {
    object.headerController = headerController.get();
    // The superclass members are injected after this class's own field; the two touch different
    // fields.
    supertype.injectMembers(object);
  }

}
