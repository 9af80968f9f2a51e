package ca.evtara.fiberemote;
import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutor;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.help.HelpController;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory;
import ca.evtara.fiberemote.core.help.LegalController;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.settings.AccessibilitySettingsController;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.killswitch.BootstrapInfoController;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Each nested adapter binds one type to one provides method of ApplicationModule. The linker
 * builds it, calls attach to resolve its dependencies, reads getDependencies to validate the
 * graph, and then calls get to obtain values.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

    /**
     * @extends Binding<LocalNotificationService>
     */
    public static final class ProvideLocalNotificationServiceProvidesAdapter extends ProvidesBinding<LocalNotificationService> implements Provider<LocalNotificationService> {
        /**
         * Every get call goes through this one module instance, so any state the module keeps is
         * shared by all requests for this binding.
         */
        private final ApplicationModule module;
        /**
         * This is null until attach runs. Calling get before the linker attaches this adapter
         * throws NullPointerException.
         */
        private Binding<ApplicationServiceFactory> serviceFactory;

        public ProvideLocalNotificationServiceProvidesAdapter(ApplicationModule module) {
            // The key must exactly match the fully qualified name of the bound type, or injection
            // points asking for LocalNotificationService will not find this binding. The second
            // argument set to true makes this a singleton, so the first value returned is cached
            // and reused for the graph. The module class and method names appear in messages, so
            // they must follow any rename of provideLocalNotificationService.
            super("ca.evtara.fiberemote.core.notification.local.LocalNotificationService", true, "ca.evtara.fiberemote.ApplicationModule", "provideLocalNotificationService");
            this.module = module;
            // Library bindings are left out of the unused-binding check during full graph
            // validation, so nothing needs to inject this type for validation to pass.
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // This looks up the factory by its key string. ApplicationModule.class is the requirer
            // named in the error if no binding for that key exists, and the class loader is the
            // one used to load it.
            serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // This must list every binding get reads. Graph validation and cycle detection only
            // see what is added here. The provides method has no injected members, so
            // injectMembersBindings stays empty.
            getBindings.add(serviceFactory);
        }

        @Override
        public LocalNotificationService get() {
            // Because the binding is a singleton, the module method runs at most once per graph,
            // and later requests get the cached result.
            return module.provideLocalNotificationService(serviceFactory.get());
        }
    }

    /**
     * @extends Binding<NavigationServiceProxy>
     */
    public static final class ProvideNavigationServiceProvidesAdapter extends ProvidesBinding<NavigationServiceProxy> implements Provider<NavigationServiceProxy> {
        private final ApplicationModule module;

        public ProvideNavigationServiceProvidesAdapter(ApplicationModule module) {
            // This is a singleton key with no dependencies, so the inherited attach and
            // getDependencies are enough.
            super("ca.evtara.fiberemote.NavigationServiceProxy", true, "ca.evtara.fiberemote.ApplicationModule", "provideNavigationService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public NavigationServiceProxy get() {
            // The module method takes no arguments, so nothing has to be attached before this
            // call.
            return module.provideNavigationService();
        }
    }

    /**
     * @extends Binding<MetaUserInterfaceServiceProxy>
     */
    public static final class ProvideMetaUserInterfaceServiceProvidesAdapter extends ProvidesBinding<MetaUserInterfaceServiceProxy> implements Provider<MetaUserInterfaceServiceProxy> {
        private final ApplicationModule module;

        public ProvideMetaUserInterfaceServiceProvidesAdapter(ApplicationModule module) {
            // This is a singleton key with no dependencies, like the navigation proxy above.
            super("ca.evtara.fiberemote.MetaUserInterfaceServiceProxy", true, "ca.evtara.fiberemote.ApplicationModule", "provideMetaUserInterfaceService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public MetaUserInterfaceServiceProxy get() {
            return module.provideMetaUserInterfaceService();
        }
    }

    /**
     * @extends Binding<RestartDemoExecutor>
     */
    public static final class ProvideRestartDemoControllerProvidesAdapter extends ProvidesBinding<RestartDemoExecutor> implements Provider<RestartDemoExecutor> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> serviceFactory;

        public ProvideRestartDemoControllerProvidesAdapter(ApplicationModule module) {
            // The key follows the return type RestartDemoExecutor, not the method name
            // provideRestartDemoController. Renaming either one needs only the matching string
            // changed.
            super("ca.evtara.fiberemote.core.demo.RestartDemoExecutor", true, "ca.evtara.fiberemote.ApplicationModule", "provideRestartDemoController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // This uses the same factory key as the notification adapter, so both resolve to the
            // same ApplicationServiceFactory binding.
            serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(serviceFactory);
        }

        @Override
        public RestartDemoExecutor get() {
            return module.provideRestartDemoController(serviceFactory.get());
        }
    }

    /**
     * @extends Binding<MobileTvSettingsController>
     */
    public static final class ProvideMobileTvSettingsControllerProvidesAdapter extends ProvidesBinding<MobileTvSettingsController> implements Provider<MobileTvSettingsController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideMobileTvSettingsControllerProvidesAdapter(ApplicationModule module) {
            // false means this is not a singleton. Every injection reaches
            // provideMobileTvSettingsController again. Whether that yields a new controller
            // depends on the module method.
            super("ca.evtara.fiberemote.core.settings.MobileTvSettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideMobileTvSettingsController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // ControllerFactory must be bound elsewhere in the graph, or linking fails with
            // ApplicationModule named as the requirer.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public MobileTvSettingsController get() {
            return module.provideMobileTvSettingsController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<EpgOnBoardingController>
     */
    public static final class ProvideEpgOnBoardingControllerProvidesAdapter extends ProvidesBinding<EpgOnBoardingController> implements Provider<EpgOnBoardingController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideEpgOnBoardingControllerProvidesAdapter(ApplicationModule module) {
            // This is not a singleton, so each request calls the module method again.
            super("ca.evtara.fiberemote.core.epg.EpgOnBoardingController", false, "ca.evtara.fiberemote.ApplicationModule", "provideEpgOnBoardingController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public EpgOnBoardingController get() {
            return module.provideEpgOnBoardingController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<WhatsNewInfoController>
     */
    public static final class ProvideInfoDialogControllerProvidesAdapter extends ProvidesBinding<WhatsNewInfoController> implements Provider<WhatsNewInfoController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideInfoDialogControllerProvidesAdapter(ApplicationModule module) {
            // The key is WhatsNewInfoController, although the method name refers to an info
            // dialog. Injection points must ask for WhatsNewInfoController. This is not a
            // singleton.
            super("ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController", false, "ca.evtara.fiberemote.ApplicationModule", "provideInfoDialogController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public WhatsNewInfoController get() {
            return module.provideInfoDialogController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<EpgScheduleItemViewInfoProvider>
     */
    public static final class ProvideEpgScheduleItemViewInfoProviderProvidesAdapter extends ProvidesBinding<EpgScheduleItemViewInfoProvider> implements Provider<EpgScheduleItemViewInfoProvider> {
        private final ApplicationModule module;
        /**
         * svcFactory uses the same ApplicationServiceFactory key as serviceFactory in the adapters
         * above. Only the field name differs.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideEpgScheduleItemViewInfoProviderProvidesAdapter(ApplicationModule module) {
            // This is a singleton, so one view info provider is shared by every injection point in
            // the graph.
            super("ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider", true, "ca.evtara.fiberemote.ApplicationModule", "provideEpgScheduleItemViewInfoProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public EpgScheduleItemViewInfoProvider get() {
            return module.provideEpgScheduleItemViewInfoProvider(svcFactory.get());
        }
    }

    /**
     * @extends Binding<LoginController>
     */
    public static final class ProvideLoginControllerProvidesAdapter extends ProvidesBinding<LoginController> implements Provider<LoginController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideLoginControllerProvidesAdapter(ApplicationModule module) {
            // This is not a singleton. Each injection of LoginController calls
            // provideLoginController again.
            super("ca.evtara.fiberemote.core.authentication.LoginController", false, "ca.evtara.fiberemote.ApplicationModule", "provideLoginController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public LoginController get() {
            return module.provideLoginController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<LegalController>
     */
    public static final class ProvideLegalControllerProvidesAdapter extends ProvidesBinding<LegalController> implements Provider<LegalController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideLegalControllerProvidesAdapter(ApplicationModule module) {
            // This is not a singleton, so each request reaches provideLegalController.
            super("ca.evtara.fiberemote.core.help.LegalController", false, "ca.evtara.fiberemote.ApplicationModule", "provideLegalController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public LegalController get() {
            return module.provideLegalController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<HelpController>
     */
    public static final class ProvideHelpControllerProvidesAdapter extends ProvidesBinding<HelpController> implements Provider<HelpController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideHelpControllerProvidesAdapter(ApplicationModule module) {
            // This is not a singleton, so each request reaches provideHelpController.
            super("ca.evtara.fiberemote.core.help.HelpController", false, "ca.evtara.fiberemote.ApplicationModule", "provideHelpController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public HelpController get() {
            return module.provideHelpController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<AccessibilitySettingsController>
     */
    public static final class ProvideAccessibilityControllerProvidesAdapter extends ProvidesBinding<AccessibilitySettingsController> implements Provider<AccessibilitySettingsController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideAccessibilityControllerProvidesAdapter(ApplicationModule module) {
            // The key is AccessibilitySettingsController, while the method is named
            // provideAccessibilityController. This is not a singleton.
            super("ca.evtara.fiberemote.core.settings.AccessibilitySettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideAccessibilityController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public AccessibilitySettingsController get() {
            return module.provideAccessibilityController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<LegalMarkdownOperationFactory>
     */
    public static final class ProvideLegalMarkdownOperationFactoryProvidesAdapter extends ProvidesBinding<LegalMarkdownOperationFactory> implements Provider<LegalMarkdownOperationFactory> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideLegalMarkdownOperationFactoryProvidesAdapter(ApplicationModule module) {
            // This is a singleton, so the markdown operation factory is built once per graph.
            super("ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory", true, "ca.evtara.fiberemote.ApplicationModule", "provideLegalMarkdownOperationFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public LegalMarkdownOperationFactory get() {
            return module.provideLegalMarkdownOperationFactory(svcFactory.get());
        }
    }

    /**
     * @extends Binding<HelpMarkdownOperationFactory>
     */
    public static final class ProvideHelpMarkdownOperationFactoryProvidesAdapter extends ProvidesBinding<HelpMarkdownOperationFactory> implements Provider<HelpMarkdownOperationFactory> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideHelpMarkdownOperationFactoryProvidesAdapter(ApplicationModule module) {
            // This is a singleton, so the markdown operation factory is built once per graph.
            super("ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory", true, "ca.evtara.fiberemote.ApplicationModule", "provideHelpMarkdownOperationFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public HelpMarkdownOperationFactory get() {
            return module.provideHelpMarkdownOperationFactory(svcFactory.get());
        }
    }

    /**
     * @extends Binding<AccountSettingsController>
     */
    public static final class ProvideAccountSettingsControllerProvidesAdapter extends ProvidesBinding<AccountSettingsController> implements Provider<AccountSettingsController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideAccountSettingsControllerProvidesAdapter(ApplicationModule module) {
            // This binding is a singleton, while the other ControllerFactory-backed controllers in
            // this module are not. All injection points share one AccountSettingsController.
            super("ca.evtara.fiberemote.core.settings.AccountSettingsController", true, "ca.evtara.fiberemote.ApplicationModule", "provideAccountSettingsController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public AccountSettingsController get() {
            return module.provideAccountSettingsController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<RightsService>
     */
    public static final class ProvideRightsServiceProvidesAdapter extends ProvidesBinding<RightsService> implements Provider<RightsService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideRightsServiceProvidesAdapter(ApplicationModule module) {
            // This is a singleton, so the RightsService returned first is reused for the graph.
            super("ca.evtara.fiberemote.core.availability.RightsService", true, "ca.evtara.fiberemote.ApplicationModule", "provideRightsService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public RightsService get() {
            return module.provideRightsService(svcFactory.get());
        }
    }

    /**
     * @extends Binding<BootstrapInfoController>
     */
    public static final class ProvideBootstrapInfoControllerProvidesAdapter extends ProvidesBinding<BootstrapInfoController> implements Provider<BootstrapInfoController> {
        private final ApplicationModule module;
        private Binding<KillSwitchService> killSwitchService;

        public ProvideBootstrapInfoControllerProvidesAdapter(ApplicationModule module) {
            // This is not a singleton. Each request calls provideBootstrapInfoController with the
            // resolved KillSwitchService.
            super("ca.evtara.fiberemote.killswitch.BootstrapInfoController", false, "ca.evtara.fiberemote.ApplicationModule", "provideBootstrapInfoController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // This is the only adapter here that depends on KillSwitchService rather than one of
            // the two factories. That key must be bound somewhere in the graph, or linking fails.
            killSwitchService = (Binding<KillSwitchService>) linker.requestBinding("ca.evtara.fiberemote.core.killswitch.KillSwitchService", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // KillSwitchService is the only dependency listed, matching the single argument passed
            // in get.
            getBindings.add(killSwitchService);
        }

        @Override
        public BootstrapInfoController get() {
            return module.provideBootstrapInfoController(killSwitchService.get());
        }
    }

    /**
     * @extends Binding<NavigationMenu>
     */
    public static final class ProviderNavigationMenuProvidesAdapter extends ProvidesBinding<NavigationMenu> implements Provider<NavigationMenu> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProviderNavigationMenuProvidesAdapter(ApplicationModule module) {
            // The method name string must match the module method exactly, including the
            // "provider" spelling. A rename there has to be repeated here.
            super("ca.evtara.fiberemote.core.navigation.NavigationMenu", true, "ca.evtara.fiberemote.ApplicationModule", "providerNavigationMenu");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public NavigationMenu get() {
            return module.providerNavigationMenu(svcFactory.get());
        }
    }

    /**
     * @extends Binding<DownloadManager>
     */
    public static final class ProvideDownloadManagerProvidesAdapter extends ProvidesBinding<DownloadManager> implements Provider<DownloadManager> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
            // This is a singleton, so every injection point shares one DownloadManager.
            super("ca.evtara.fiberemote.core.downloadandgo.DownloadManager", true, "ca.evtara.fiberemote.ApplicationModule", "provideDownloadManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public DownloadManager get() {
            // This runs once per graph because the binding is a singleton. The factory value read
            // here is the one resolved in attach.
            return module.provideDownloadManager(svcFactory.get());
        }
    }
}
