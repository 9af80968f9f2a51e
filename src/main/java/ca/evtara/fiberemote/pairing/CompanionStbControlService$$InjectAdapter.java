/*
 * Injects the four @Inject fields of CompanionStbControlService through Dagger's runtime graph.
 * attach resolves each dependency by its key string through the Linker, getDependencies reports
 * those bindings as members-injection dependencies, and injectMembers copies each binding's value
 * into the matching package-private field of the service. attach must run before injectMembers,
 * because the binding fields stay null until it does.
 */
package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector} implementation
 * for {@code ca.evtara.fiberemote.pairing.CompanionStbControlService}.
 */
public final class CompanionStbControlService$$InjectAdapter
    extends Binding<CompanionStbControlService>
    implements MembersInjector<CompanionStbControlService> {
  /**
   * Each binding is resolved in attach and is null until the linker has called it.
   */
  private Binding<ApplicationPreferences> applicationPreferences;
  private Binding<DateProvider> dateProvider;
  private Binding<FilteredEpgChannelService> epgChannelService;
  private Binding<SCRATCHObservable<SessionConfiguration>> sessionConfiguration;

  public CompanionStbControlService$$InjectAdapter() {
    // The null provide key and the "members/" prefixed key register this adapter only for filling
    // fields, not for constructing the service; NOT_SINGLETON keeps no cached instance.
    super(null, "members/ca.evtara.fiberemote.pairing.CompanionStbControlService", NOT_SINGLETON, CompanionStbControlService.class);
  }
    
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key string must match the key the provider is registered under, generic arguments
    // included, as the SessionConfiguration observable key shows.
    applicationPreferences = (Binding<ApplicationPreferences>)linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", CompanionStbControlService.class, getClass().getClassLoader());
    dateProvider = (Binding<DateProvider>)linker.requestBinding("ca.evtara.fiberemote.core.dateprovider.DateProvider", CompanionStbControlService.class, getClass().getClassLoader());
    epgChannelService = (Binding<FilteredEpgChannelService>)linker.requestBinding("ca.evtara.fiberemote.core.epg.FilteredEpgChannelService", CompanionStbControlService.class, getClass().getClassLoader());
    sessionConfiguration = (Binding<SCRATCHObservable<SessionConfiguration>>)linker.requestBinding("com.dralanor.scratch.core.event.SCRATCHObservable<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", CompanionStbControlService.class, getClass().getClassLoader());
  }
    
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into the members-injection set, not the get-bindings set, because they fill fields
    // rather than constructor parameters.
    injectMembersBindings.add(applicationPreferences);
    injectMembersBindings.add(dateProvider);
    injectMembersBindings.add(epgChannelService);
    injectMembersBindings.add(sessionConfiguration);
  }

  @Override
  public void injectMembers(CompanionStbControlService object) {
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's own binding.
    object.applicationPreferences = applicationPreferences.get();
    object.dateProvider = dateProvider.get();
    object.epgChannelService = epgChannelService.get();
    object.sessionConfiguration = sessionConfiguration.get();
  }
}
