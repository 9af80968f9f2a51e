package ca.evtara.fiberemote.internal;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a type's dependencies.
 */
public final class BaseDialogFragment$$InjectAdapter extends Binding<BaseDialogFragment> implements MembersInjector<BaseDialogFragment> {
  /**
   * Only the event bus is injected into BaseDialogFragment.
   */
  private Binding<Bus> bus;

  public BaseDialogFragment$$InjectAdapter() {
    // A null provide key means this binding cannot create instances. It only fills fields of
    // existing ones.
    super(null, "members/ca.evtara.fiberemote.internal.BaseDialogFragment", NOT_SINGLETON, BaseDialogFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key is the bus type name and must match the field type.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseDialogFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override
  public void injectMembers(BaseDialogFragment object) {
    // Direct field assignment requires bus to stay non-private.
    object.bus = bus.get();
  }

}
