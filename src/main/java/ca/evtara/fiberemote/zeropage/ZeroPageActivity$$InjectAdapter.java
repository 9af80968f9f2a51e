/*
 * Dagger binding that builds ZeroPageActivity instances and fills their injected fields. attach
 * resolves the locale service, compatibility verifier and navigation proxy by key, plus a
 * members-only binding for the superclass, and must run before get or injectMembers, whose fields
 * are otherwise null. getDependencies reports all four as member-injection dependencies. get uses
 * the no-argument constructor and then injectMembers, which sets this class's three fields and
 * then lets the superclass binding fill its own.
 */
package ca.evtara.fiberemote.zeropage;

import ca.evtara.fiberemote.NavigationServiceProxy;
import ca.evtara.fiberemote.core.locale.LocaleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ZeroPageActivity$$InjectAdapter extends Binding<ZeroPageActivity> implements MembersInjector<ZeroPageActivity>, Provider<ZeroPageActivity> {
  private Binding<LocaleService> localeService;
  private Binding<ZeroPageCompatibilityVerifier> verifier;
  private Binding<NavigationServiceProxy> navigationServiceProxy;
  private Binding<ZeroPageSectionLoaderActivity> supertype;

  public ZeroPageActivity$$InjectAdapter() {
    // The third argument marks the binding as not a singleton, so each get call builds a new
    // activity.
    super("ca.evtara.fiberemote.zeropage.ZeroPageActivity", "members/ca.evtara.fiberemote.zeropage.ZeroPageActivity", false, ZeroPageActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    localeService = (Binding<LocaleService>) linker.requestBinding("ca.evtara.fiberemote.core.locale.LocaleService", ZeroPageActivity.class, getClass().getClassLoader());
    verifier = (Binding<ZeroPageCompatibilityVerifier>) linker.requestBinding("ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifier", ZeroPageActivity.class, getClass().getClassLoader());
    navigationServiceProxy = (Binding<NavigationServiceProxy>) linker.requestBinding("ca.evtara.fiberemote.NavigationServiceProxy", ZeroPageActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // it.
    supertype = (Binding<ZeroPageSectionLoaderActivity>) linker.requestBinding("members/ca.evtara.fiberemote.zeropage.ZeroPageSectionLoaderActivity", ZeroPageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localeService);
    injectMembersBindings.add(verifier);
    injectMembersBindings.add(navigationServiceProxy);
    injectMembersBindings.add(supertype);
  }

  @Override public ZeroPageActivity get() {
    ZeroPageActivity result = new ZeroPageActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ZeroPageActivity object) {
    object.localeService = localeService.get();
    object.verifier = verifier.get();
    object.navigationServiceProxy = navigationServiceProxy.get();
    // Superclass fields are filled after this class's own three.
    supertype.injectMembers(object);
  }
}
