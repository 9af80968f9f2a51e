/*
 * Supplies the Bus and Toaster members of BaseSupportV4Fragment through a Dagger members-injection
 * binding. attach must run first so the linker resolves both bindings by their type names.
 * getDependencies reports both as member-injection dependencies, and injectMembers then reads each
 * binding's current instance into the fragment's fields.
 */
package ca.evtara.fiberemote.internal;

import ca.evtara.fiberemote.core.toast.Toaster;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseSupportV4Fragment$$InjectAdapter extends Binding<BaseSupportV4Fragment> implements MembersInjector<BaseSupportV4Fragment> {
  private Binding<Bus> bus;
  private Binding<Toaster> toaster;

  public BaseSupportV4Fragment$$InjectAdapter() {
    // A null provide key and a false singleton flag mean this binding only injects members; it
    // does not construct fragments.
    super(null, "members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", false, BaseSupportV4Fragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseSupportV4Fragment.class, getClass().getClassLoader());
    toaster = (Binding<Toaster>) linker.requestBinding("ca.evtara.fiberemote.core.toast.Toaster", BaseSupportV4Fragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(toaster);
  }

  @Override
  public void injectMembers(BaseSupportV4Fragment object) {
    object.bus = bus.get();
    object.toaster = toaster.get();
  }
}
