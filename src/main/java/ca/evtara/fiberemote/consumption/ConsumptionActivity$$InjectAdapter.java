/*
 * Dagger binding that builds a ConsumptionActivity and fills in its injected fields. attach must
 * run first: it asks the Linker for one binding per dependency, plus a members binding for
 * BaseFibeActivity. getDependencies then reports all of them as members-injection dependencies.
 * injectMembers copies each provided value into the activity's fields and then hands the same
 * object to the supertype binding, so base-class fields are filled last.
 */
package ca.evtara.fiberemote.consumption;

import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.playback.controller.WatchableController;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.main.BaseFibeActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConsumptionActivity$$InjectAdapter extends Binding<ConsumptionActivity> implements Provider<ConsumptionActivity>, MembersInjector<ConsumptionActivity> {
  /**
   * Each of these fields stays null until attach runs, so get or injectMembers called before
   * attach would throw a NullPointerException.
   */
  private Binding<WatchableController> watchableController;
  private Binding<WatchOnDeviceController> watchOnDeviceController;
  private Binding<ApplicationPreferences> applicationPreferences;
  private Binding<RecentlyWatchedService> recentlyWatchedService;
  private Binding<RightsService> rightsService;
  private Binding<FilteredEpgChannelService> channelService;
  private Binding<BaseFibeActivity> supertype;

  public ConsumptionActivity$$InjectAdapter() {
    // The first key provides the activity and the second, prefixed with "members/", injects its
    // fields; false marks the binding as not a singleton, so each get builds a new instance.
    super("ca.evtara.fiberemote.consumption.ConsumptionActivity", "members/ca.evtara.fiberemote.consumption.ConsumptionActivity", false, ConsumptionActivity.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    watchableController = (Binding<WatchableController>) linker.requestBinding("ca.evtara.fiberemote.core.playback.controller.WatchableController", ConsumptionActivity.class, getClass().getClassLoader());
    watchOnDeviceController = (Binding<WatchOnDeviceController>) linker.requestBinding("ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController", ConsumptionActivity.class, getClass().getClassLoader());
    applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ConsumptionActivity.class, getClass().getClassLoader());
    recentlyWatchedService = (Binding<RecentlyWatchedService>) linker.requestBinding("ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService", ConsumptionActivity.class, getClass().getClassLoader());
    rightsService = (Binding<RightsService>) linker.requestBinding("ca.evtara.fiberemote.core.availability.RightsService", ConsumptionActivity.class, getClass().getClassLoader());
    channelService = (Binding<FilteredEpgChannelService>) linker.requestBinding("ca.evtara.fiberemote.core.epg.FilteredEpgChannelService", ConsumptionActivity.class, getClass().getClassLoader());
    // The "members/" key asks for field injection of the base class only; the trailing flags say
    // the base class need not declare injections of its own and may come from a library module.
    supertype = (Binding<BaseFibeActivity>) linker.requestBinding("members/ca.evtara.fiberemote.main.BaseFibeActivity", ConsumptionActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(watchableController);
    injectMembersBindings.add(watchOnDeviceController);
    injectMembersBindings.add(applicationPreferences);
    injectMembersBindings.add(recentlyWatchedService);
    injectMembersBindings.add(rightsService);
    injectMembersBindings.add(channelService);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public ConsumptionActivity get() {
    // Building through get always injects the fresh instance before returning it.
    ConsumptionActivity result = new ConsumptionActivity();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(ConsumptionActivity object) {
    object.watchableController = watchableController.get();
    object.watchOnDeviceController = watchOnDeviceController.get();
    object.applicationPreferences = applicationPreferences.get();
    object.recentlyWatchedService = recentlyWatchedService.get();
    object.rightsService = rightsService.get();
    object.channelService = channelService.get();
    // The supertype injection runs after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
