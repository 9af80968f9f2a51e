/*
 * Supplies member injection for BaseFibeActivity to a dagger object graph. attach looks up one
 * binding per injected field, using the key string of that field's type. getDependencies reports
 * all fifteen bindings as members-injection dependencies. injectMembers copies each binding's
 * instance into the matching field of the activity, then passes the same object to the
 * LocationAwareFragmentActivity members binding. attach must run before the other two methods,
 * because until then every binding field is null and both methods would fail on it.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.MetaUserInterfaceServiceProxy;
import ca.evtara.fiberemote.NavigationServiceProxy;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutor;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackController;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.killswitch.BootstrapInfoController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseFibeActivity$$InjectAdapter extends Binding<BaseFibeActivity> implements MembersInjector<BaseFibeActivity> {
  /**
   * Each field holds the linked binding for one injected field of BaseFibeActivity, plus one for
   * its superclass; all stay null until attach assigns them.
   */
  private Binding<RestartDemoExecutor> restartDemoExecutor;
  private Binding<Toaster> toaster;
  private Binding<LocaleService> localeService;
  private Binding<ActivityController> activityController;
  private Binding<BootstrapInfoController> bootstrapInfoController;
  private Binding<FeedbackController> feedbackController;
  private Binding<CardService> cardService;
  private Binding<ApplicationPreferences> applicationPreferences;
  private Binding<RightsService> rightsService;
  private Binding<WhatsNewInfoController> whatsNewInfoController;
  private Binding<MetaUserInterfaceServiceProxy> metaUserInterfaceServiceProxy;
  private Binding<NavigationServiceProxy> androidNavigationServiceProxy;
  private Binding<LocalNotificationService> localNotificationService;
  private Binding<ApplicationServiceFactory> serviceFactory;
  /**
   * Requested under a members/ key, so it injects fields into an existing
   * LocationAwareFragmentActivity instead of providing a new instance.
   */
  private Binding<LocationAwareFragmentActivity> supertype;

  public BaseFibeActivity$$InjectAdapter() {
    // The null provide key together with the members/ key means this binding can only inject an
    // activity that already exists, never create one; false marks it as not a singleton.
    super(null, "members/ca.evtara.fiberemote.main.BaseFibeActivity", false, BaseFibeActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names. BaseFibeActivity.class is recorded as the class that
    // requires each key, and this adapter's own class loader is used to load the type.
    restartDemoExecutor = (Binding<RestartDemoExecutor>) linker.requestBinding("ca.evtara.fiberemote.core.demo.RestartDemoExecutor", BaseFibeActivity.class, getClass().getClassLoader());
    toaster = (Binding<Toaster>) linker.requestBinding("ca.evtara.fiberemote.core.toast.Toaster", BaseFibeActivity.class, getClass().getClassLoader());
    localeService = (Binding<LocaleService>) linker.requestBinding("ca.evtara.fiberemote.core.locale.LocaleService", BaseFibeActivity.class, getClass().getClassLoader());
    activityController = (Binding<ActivityController>) linker.requestBinding("ca.evtara.fiberemote.main.ActivityController", BaseFibeActivity.class, getClass().getClassLoader());
    bootstrapInfoController = (Binding<BootstrapInfoController>) linker.requestBinding("ca.evtara.fiberemote.killswitch.BootstrapInfoController", BaseFibeActivity.class, getClass().getClassLoader());
    feedbackController = (Binding<FeedbackController>) linker.requestBinding("ca.evtara.fiberemote.core.feedback.controller.FeedbackController", BaseFibeActivity.class, getClass().getClassLoader());
    cardService = (Binding<CardService>) linker.requestBinding("ca.evtara.fiberemote.core.card.CardService", BaseFibeActivity.class, getClass().getClassLoader());
    applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", BaseFibeActivity.class, getClass().getClassLoader());
    rightsService = (Binding<RightsService>) linker.requestBinding("ca.evtara.fiberemote.core.availability.RightsService", BaseFibeActivity.class, getClass().getClassLoader());
    whatsNewInfoController = (Binding<WhatsNewInfoController>) linker.requestBinding("ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController", BaseFibeActivity.class, getClass().getClassLoader());
    metaUserInterfaceServiceProxy = (Binding<MetaUserInterfaceServiceProxy>) linker.requestBinding("ca.evtara.fiberemote.MetaUserInterfaceServiceProxy", BaseFibeActivity.class, getClass().getClassLoader());
    androidNavigationServiceProxy = (Binding<NavigationServiceProxy>) linker.requestBinding("ca.evtara.fiberemote.NavigationServiceProxy", BaseFibeActivity.class, getClass().getClassLoader());
    localNotificationService = (Binding<LocalNotificationService>) linker.requestBinding("ca.evtara.fiberemote.core.notification.local.LocalNotificationService", BaseFibeActivity.class, getClass().getClassLoader());
    serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", BaseFibeActivity.class, getClass().getClassLoader());
    // The two extra flags relax the linker's checks for the superclass: it need not declare
    // injections of its own, and the request is treated as a library binding.
    supertype = (Binding<LocationAwareFragmentActivity>) linker.requestBinding("members/ca.evtara.fiberemote.main.LocationAwareFragmentActivity", BaseFibeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because this
    // adapter only fills fields. The supertype is included so the linker resolves it together with
    // the others.
    injectMembersBindings.add(restartDemoExecutor);
    injectMembersBindings.add(toaster);
    injectMembersBindings.add(localeService);
    injectMembersBindings.add(activityController);
    injectMembersBindings.add(bootstrapInfoController);
    injectMembersBindings.add(feedbackController);
    injectMembersBindings.add(cardService);
    injectMembersBindings.add(applicationPreferences);
    injectMembersBindings.add(rightsService);
    injectMembersBindings.add(whatsNewInfoController);
    injectMembersBindings.add(metaUserInterfaceServiceProxy);
    injectMembersBindings.add(androidNavigationServiceProxy);
    injectMembersBindings.add(localNotificationService);
    injectMembersBindings.add(serviceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BaseFibeActivity object) {
    // Fields are assigned directly, so the matching fields in BaseFibeActivity must not be
    // private. Each get() asks its linked binding for an instance at the moment of injection.
    object.restartDemoExecutor = restartDemoExecutor.get();
    object.toaster = toaster.get();
    object.localeService = localeService.get();
    object.activityController = activityController.get();
    object.bootstrapInfoController = bootstrapInfoController.get();
    object.feedbackController = feedbackController.get();
    object.cardService = cardService.get();
    object.applicationPreferences = applicationPreferences.get();
    object.rightsService = rightsService.get();
    object.whatsNewInfoController = whatsNewInfoController.get();
    object.metaUserInterfaceServiceProxy = metaUserInterfaceServiceProxy.get();
    object.androidNavigationServiceProxy = androidNavigationServiceProxy.get();
    object.localNotificationService = localNotificationService.get();
    object.serviceFactory = serviceFactory.get();
    // Runs after this class's own fields are filled, so the superclass's injected fields are set
    // on the same object by its own binding.
    supertype.injectMembers(object);
  }
}
