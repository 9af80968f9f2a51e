/*
 * Base screen for the app's sections. It hosts a content fragment, an optional navigation drawer,
 * a stack of cards, a watch-on-TV panel and various dialogs, and answers the SectionLoader calls
 * that ask to show them. showCardDepth counts the open cards; openNewCard, addCard, goBack,
 * closeOpenedCard and clearBackStackWithoutAnimation keep it in step with the card back stack, and
 * the card touch handler is set only while the count is above zero. subscriptionManager lives from
 * construction to onDestroy, while postResumeSubscriptionManager is filled in onPostResume and
 * cancelled and replaced in onPause. Subclasses choose the content fragment, drawer support and
 * monitoring interaction name.
 */
package ca.evtara.fiberemote.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.MetaUserInterfaceServiceProxy;
import ca.evtara.fiberemote.NavigationServiceProxy;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.admin.AdminConfigurationPinDialogFragment;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.authentication.LoginDialogFragment;
import ca.evtara.fiberemote.authentication.LogoutDialogFragment;
import ca.evtara.fiberemote.authentication.event.NeedToCloseDrawerEvent;
import ca.evtara.fiberemote.card.CardFragment;
import ca.evtara.fiberemote.card.RecordingCardFragment;
import ca.evtara.fiberemote.card.RecordingConflictsCardFragment;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.ConsumptionActivity;
import ca.evtara.fiberemote.consumption.PlayOnSelectionPairingFragment;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.card.RecordingConflictsCard;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutor;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityResult;
import ca.evtara.fiberemote.core.feedback.FeedBackFormDialogInfo;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackController;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.dynamic.PageActivity;
import ca.evtara.fiberemote.dynamic.factory.AndroidConfirmationDialog;
import ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.internal.FeedbackDialogFragment;
import ca.evtara.fiberemote.internal.view.TouchHandlerFrameLayout;
import ca.evtara.fiberemote.killswitch.BootstrapInfoController;
import ca.evtara.fiberemote.killswitch.KillSwitchActivity;
import ca.evtara.fiberemote.main.event.CardClosedEvent;
import ca.evtara.fiberemote.main.event.CardOpenedEvent;
import ca.evtara.fiberemote.main.route.impl.DeviceRouteHandler;
import ca.evtara.fiberemote.main.route.impl.ExternalRouteHandler;
import ca.evtara.fiberemote.main.route.impl.MainRouteHandler;
import ca.evtara.fiberemote.main.view.CardTouchHandler;
import ca.evtara.fiberemote.main.view.FibeDrawerLayout;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;
import ca.evtara.fiberemote.mypairings.StbViewData;
import ca.evtara.fiberemote.navigation.NavigationDrawerFragment;
import ca.evtara.fiberemote.navigation.NavigationSectionHelper;
import ca.evtara.fiberemote.navigation.NavigationSubSection;
import ca.evtara.fiberemote.permission.PermissionInfoActivity;
import ca.evtara.fiberemote.remote.SimpleRemoteFragment;
import ca.evtara.fiberemote.search.fragment.SearchFragment2;
import ca.evtara.fiberemote.toast.ToastPresenter;
import ca.evtara.fiberemote.util.FragmentAnimationUtil;
import ca.evtara.fiberemote.watchon.tv.ConsoleFragment;
import ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment;
import ca.evtara.fiberemote.zeropage.ZeroPagePreferences;

import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.util.IntentUtil;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.newrelic.agent.android.NewRelic;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public abstract class BaseFibeActivity extends LocationAwareFragmentActivity implements SectionLoader
{
    private static final String TAG = BaseFibeActivity.class.getSimpleName();

    /**
     * Request codes: 1 marks the permission explanation screen started for a result, 3 marks the
     * runtime permission request. onActivityResult reacts only to the first.
     */
    private static final int REQUEST_PERMISSION_INFO = 1;
    private static final int REQUEST_PERMISSIONS = 3;

    /**
     * Bundle keys for the state that onSaveInstanceState writes and onCreate reads back after
     * recreation.
     */
    private static final String SAVE_STATE_SHOW_CARD_DEPTH = "SAVE_STATE_SHOW_CARD_DEPTH";
    private static final String SAVE_STATE_WATCH_ON_TV_OPEN = "SAVE_STATE_WATCH_ON_TV_OPEN";
    private static final String SAVE_STATE_WAITING_FOR_PERMISSION_RESULT = "SAVE_STATE_WAITING_FOR_PERMISSION_RESULT";

    /**
     * Fragment tags let the activity find, replace or dismiss its fragments later by name.
     */
    private static final String TAG_INFO_DIALOG = "TAG_INFO_DIALOG";
    private static final String TAG_SIMPLE_REMOTE = "TAG_SIMPLE_REMOTE";
    /**
     * Back stack names mark the entry that popBackStack with POP_BACK_STACK_INCLUSIVE unwinds to,
     * removing that entry and everything stacked above it.
     */
    private static final String BACK_STACK_STATE_WATCH_ON_TV = "BACK_STACK_STATE_WATCH_ON_TV";
    private static final String BACK_STACK_STATE_SHOW_CARD = "BACK_STACK_STATE_SHOW_CARD";

    private static final String TAG_WATCH_ON_TV = "TAG_WATCH_ON_TV";
    protected static final String TAG_CARD = "TAG_CARD";
    private static final String TAG_PAIRING = "TAG_PAIRING";

    /**
     * Intent extra holding the Route that getRouteFromExtras passes to the subclass's content
     * fragment factories; it may be absent, giving null.
     */
    private static final String ARGS_ROUTE_KEY = "ARGS_ROUTE_KEY";

    /**
     * Intent extras asking onCreate to open the watch-on-TV panel, optionally with the remote
     * enabled. The first is removed once read.
     */
    private static final String ARGS_START_WATCH_ON_TV = "ARGS_START_WATCH_ON_TV";
    private static final String ARGS_START_WATCH_ON_TV_SHOW_REMOTE = "ARGS_START_WATCH_ON_TV_SHOW_REMOTE";

    protected static final String TAG_CONTENT_FRAGMENT = "TAG_CONTENT_FRAGMENT";
    private static final String TAG_LOGOUT_SCREEN = "TAG_LOGOUT_SCREEN";
    private static final String TAG_LOGIN_SCREEN = "TAG_LOGIN_SCREEN";
    private static final String TAG_FEEDBACK_DIALOG = "TAG_FEEDBACK_DIALOG";
    private static final String TAG_DIALOG = "TAG_DIALOG";

    /**
     * Intent extra carrying a local notification id. onPostResume reports it once, then removes
     * it.
     */
    private static final String ARGS_NOTIFICATION_ID_KEY = "ARGS_NOTIFICATION_ID_KEY";
    private static final String TAG_WELCOME_TV_ACCOUNT = "TAG_WELCOME_TV_ACCOUNT";

    /**
     * Created in onCreate only when demo restart is enabled, started by the demo's audio event,
     * and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Name passed to NewRelic in onCreate as this screen's interaction name.
     */
    public abstract String getNewRelicInteractionName();

    /**
     * Marked optional, but the card touch methods call setTouchHandler on it without a null check
     * from onResume, onPause and the card paths. Any layout used with this activity must therefore
     * provide it.
     */
    @InjectView(R.id.card_container)
    @Optional
    TouchHandlerFrameLayout cardContainer;

    /**
     * Required view. It is handed to the ToastPresenter built in onCreate.
     */
    @InjectView(R.id.crouton_container)
    ViewGroup croutonContainer;

    /**
     * Null when the layout has no drawer. Every drawer operation in this class checks for that
     * before touching it.
     */
    @InjectView(R.id.drawer_layout)
    @Optional
    FibeDrawerLayout drawerLayout;

    /**
     * The drawer panel passed to openDrawer, closeDrawer and isDrawerOpen. loadContent places the
     * navigation fragment in it.
     */
    @InjectView(R.id.drawer_view)
    @Optional
    View drawerView;

    /**
     * Injected fields are assigned directly by BaseFibeActivity$$InjectAdapter, so they must stay
     * non-private.
     */
    @Inject
    NavigationServiceProxy androidNavigationServiceProxy;
    @Inject
    MetaUserInterfaceServiceProxy metaUserInterfaceServiceProxy;
    @Inject
    LocalNotificationService localNotificationService;
    @Inject
    WhatsNewInfoController whatsNewInfoController;
    @Inject
    ApplicationServiceFactory serviceFactory;
    @Inject
    RightsService rightsService;
    @Inject
    ApplicationPreferences applicationPreferences;
    @Inject
    CardService cardService;
    @Inject
    FeedbackController feedbackController;
    @Inject
    BootstrapInfoController bootstrapInfoController;
    @Inject
    ActivityController activityController;
    @Inject
    LocaleService localeService;
    @Inject
    Toaster toaster;
    @Inject
    RestartDemoExecutor restartDemoExecutor;

    /**
     * Built in onCreate once croutonContainer is bound. It is attached in onPostResume, and its
     * subscription is cancelled with the others in onPause.
     */
    private ToastPresenter toastPresenter;
    /**
     * Holds subscriptions from onCreate and startDemo. onDestroy cancels it and sets it to null.
     */
    private SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Holds subscriptions made in onPostResume. onPause cancels it and replaces it with a fresh
     * manager for the next resume.
     */
    private SCRATCHSubscriptionManager postResumeSubscriptionManager;
    /**
     * True while the permission explanation screen is awaiting its result. It is saved across
     * recreation so manageRuntimePermissions does not launch the screen a second time.
     */
    private boolean isWaitingForPermissionResult = false;

    /**
     * Decides whether onCreate leaves the drawer unlocked or locks it closed.
     */
    protected abstract boolean isSupportingNavigationDrawer();

    /**
     * Both factories receive the Route from the ARGS_ROUTE_KEY extra, which may be null.
     * loadContent uses the NewInstance variant when it must force a fresh fragment.
     */
    protected abstract Fragment getContentFragment(Route createRouteFromExtra);

    protected abstract Fragment getNewInstanceContentFragment(Route createRouteFromExtra);

    /**
     * Number of cards stacked in card_container: 0 means closed, 1 means one card, and higher
     * values mean addCard stacked more. goBack lowers it and clears reset it to 0. It is saved and
     * restored with the instance state.
     */
    private int showCardDepth;
    /**
     * Registered on the event bus in onResume, then unregistered and dropped in onPause, so
     * drawer-close events are handled only between those two calls.
     */
    private OttoBusProxy ottoBusProxy;

    public BaseFibeActivity()
    {
        // Both managers exist from construction, so the adds in onCreate, startDemo and
        // onPostResume never see null before onDestroy.
        subscriptionManager = new SCRATCHSubscriptionManager();
        postResumeSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Route handlers are registered before super.onCreate, so they are already in place when
        // the superclass's creation runs.
        registerRouteHandler(new MainRouteHandler(this));
        registerRouteHandler(new ExternalRouteHandler(this));
        registerRouteHandler(new DeviceRouteHandler(this));

        super.onCreate(savedInstanceState);

        // The system locale's language, for example "fr" on a French device, becomes the app's
        // language code.
        final String androidLanguageCode = getResources().getConfiguration().locale.getLanguage();
        localeService.setLanguageCode(androidLanguageCode);
        NewRelic.setInteractionName(getNewRelicInteractionName());

        setContentView(provideContentView());
        // Removes the window background drawable, so only the content view paints the screen.
        getWindow().setBackgroundDrawable(null);

        toastPresenter = new ToastPresenter(this, croutonContainer, toaster);

        // Stays false on a fresh start, so the restore below can only fire after recreation.
        boolean isWatchOnTvOpen = false;

        if (savedInstanceState != null)
        {
            // Restoring this flag before manageRuntimePermissions runs keeps a second explanation
            // screen from opening while the first still awaits its result.
            isWaitingForPermissionResult = savedInstanceState.getBoolean(SAVE_STATE_WAITING_FOR_PERMISSION_RESULT, false);

            showCardDepth = savedInstanceState.getInt(SAVE_STATE_SHOW_CARD_DEPTH);
            isWatchOnTvOpen = savedInstanceState.getBoolean(SAVE_STATE_WATCH_ON_TV_OPEN);
        }
        // Content is loaded only on a fresh start. After recreation, the fragment manager restores
        // the content, drawer and console fragments itself.
        if (savedInstanceState == null)
        {
            loadContent(false);
        }
        // Reopens the watch-on-TV panel when it was open at save time and the fragment manager did
        // not restore it.
        if (isWatchOnTvOpen && !isWatchOnTvOpened())
        {
            loadWatchOnTv(false);
        }
        if (drawerLayout != null)
        {
            // Subclasses without a drawer lock it closed, so it cannot be swiped open.
            drawerLayout.setDrawerLockMode(isSupportingNavigationDrawer() ? FibeDrawerLayout.LOCK_MODE_UNLOCKED : FibeDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLayout.setFocusableInTouchMode(false);
        }

        // Opens the watch-on-TV panel when the intent asks for it.
        executeAdditionalActionFromIntent();

        // Runs on every creation, including recreation, which is why the restored waiting flag
        // above must already be set.
        manageRuntimePermissions();

        // Any TAG_INFO_DIALOG fragment restored by the fragment manager is dismissed here;
        // onPostResume shows such dialogs afresh from whatsNewInfoController's events.
        hideInfoDialog();

        // Each bootstrap alert launches KillSwitchActivity on the UI thread. The subscription
        // lasts until onDestroy.
        subscriptionManager.add(bootstrapInfoController.getBootstrapAlertInfo().subscribe(new SCRATCHObservable.Callback<BootstrapAlertInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final BootstrapAlertInfo bootstrapAlertInfo)
            {
                startActivity(KillSwitchActivity.newIntent(BaseFibeActivity.this, bootstrapAlertInfo));
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Opens the store page with an ACTION_VIEW intent, using the URI kept in the
        // GOOGLE_PLAY_APP_URI preference.
        subscriptionManager.add(feedbackController.onOpenAppStorePage().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData)
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(applicationPreferences.getString(FonseApplicationPreferenceKeys.GOOGLE_PLAY_APP_URI)));
                startActivity(intent);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // The controllers' attach results are added to subscriptionManager, so the cancel in
        // onDestroy also ends them.
        subscriptionManager.add(whatsNewInfoController.attach());
        subscriptionManager.add(activityController.attach());
        subscriptionManager.add(bootstrapInfoController.attach());

        // The demo player is prepared only when demo restart is enabled. When playback completes,
        // the demo executor is detached.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEMO_RESTART_ENABLED))
        {
            mediaPlayer = MediaPlayer.create(this, 2131165186);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    restartDemoExecutor.detach();
                }
            });
        }
    }

    private void hideInfoDialog()
    {
        // The instanceof check also rejects null, so nothing happens when no fragment carries the
        // tag.
        final Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(TAG_INFO_DIALOG);

        if (fragmentByTag instanceof DialogFragment)
        {
            final DialogFragment dialogFragment = (DialogFragment) fragmentByTag;
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Replaces content_frame with the subclass's content fragment, and fills drawer_view and
     * console_frame only when the layout has them, all in one transaction. forceReloadFragment
     * selects getNewInstanceContentFragment over getContentFragment. commitAllowingStateLoss lets
     * the commit run even after the state has been saved; in that case the change can be lost if
     * the activity is then recreated.
     */
    protected void loadContent(boolean forceReloadFragment)
    {
        final Fragment navigationDrawerFragment = NavigationDrawerFragment.newInstance(this, getCurrentNavigationSection());

        final Fragment contentFragment;
        if (forceReloadFragment)
        {
            contentFragment = getNewInstanceContentFragment(getRouteFromExtras());
        }
        else
        {
            contentFragment = getContentFragment(getRouteFromExtras());
        }
        final Fragment consoleFragment = ConsoleFragment.newInstance();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, contentFragment, TAG_CONTENT_FRAGMENT);

        if (drawerLayout != null)
        {
            fragmentTransaction.replace(R.id.drawer_view, navigationDrawerFragment);
        }
        // console_frame is looked up in the current view, so only layouts that define it get a
        // ConsoleFragment.
        if (ButterKnife.findById(this, R.id.console_frame) != null)
        {
            fragmentTransaction.replace(R.id.console_frame, consoleFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Layout passed to setContentView in onCreate. Subclasses may override it, but any layout they
     * return must contain crouton_container, because that view is required.
     */
    protected int provideContentView()
    {
        return 2130903066;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The current section is saved as last used on every start, not only on creation.
        NavigationSectionHelper.saveNavigationSectionAsLastUsed(this, getCurrentNavigationSection());
        // Points the shared proxies at this activity on each start, so their calls reach the
        // activity that started most recently.
        metaUserInterfaceServiceProxy.setDelegate(new MetaUserInterfaceServiceDelegate());
        androidNavigationServiceProxy.setCurrentSectionLoader(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A new proxy is made on each resume, so the one unregistered in onPause is never the one
        // registered next.
        ottoBusProxy = new OttoBusProxy();
        getEventBus().register(ottoBusProxy);

        // Re-syncs the touch handler with showCardDepth, because onPause always removes it.
        if (isCardOpened())
        {
            setCardTouchHandler();
        }
        else
        {
            removeCardTouchHandler();
        }

        Intent intent = getIntent();

        if (intent != null)
        {
            // The route is read before the flag is reset. The flag is cleared even when no
            // navigation happens, so a later resume does not navigate again.
            final Route route = (Route) intent.getSerializableExtra("EXTRA_ROUTE");
            final boolean shouldNavigateToRoute = ZeroPagePreferences.isNavigateToRoute(this);
            resetNavigationFlag();
            if (shouldNavigateToRoute)
            {
                navigateToRoute(route);
            }
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // These subscriptions are made after resume and cancelled in onPause, so their dialogs are
        // shown only between resume and pause.
        postResumeSubscriptionManager.add(whatsNewInfoController.confirmationDialogEvent().subscribe(new SCRATCHObservable.Callback<MetaConfirmationDialog>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, MetaConfirmationDialog confirmationDialog)
            {
                AndroidConfirmationDialog.displayConfirmationDialog(confirmationDialog)
                        .show(getSupportFragmentManager(), TAG_INFO_DIALOG);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // A true value leads to showWelcomeScreenIfNeeded, which still checks that no pairing,
        // login or account dialog is already present.
        postResumeSubscriptionManager.add(activityController.checkShouldShowWelcomeScreenOnResumeAndReset()
                .subscribe(new SCRATCHObservable.Callback<Boolean>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, final Boolean showWelcomeScreen)
                    {
                        if (showWelcomeScreen)
                        {
                            showWelcomeScreenIfNeeded();
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        postResumeSubscriptionManager.add(feedbackController.onShowDialog().subscribe(new SCRATCHObservable.Callback<FeedBackFormDialogInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FeedBackFormDialogInfo dialogInfo)
            {
                showFeedbackDialog(dialogInfo);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        postResumeSubscriptionManager.add(toastPresenter.attach());
        postResumeSubscriptionManager.add(feedbackController.attach());

        // Paired with sectionClosed in onPause, so the controller sees one open for each resume.
        activityController.sectionOpened(getCurrentNavigationSection());

        // The id is reported once and then removed from the intent, so later resumes with the same
        // intent do not report it again.
        final String notificationId = getIntent().getStringExtra(ARGS_NOTIFICATION_ID_KEY);
        if (StringUtils.isNotBlank(notificationId))
        {
            localNotificationService.didReceiveLocalNotificationWithId(notificationId);
            getIntent().removeExtra(ARGS_NOTIFICATION_ID_KEY);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Cancelling ends the dialog, feedback and toast subscriptions made in onPostResume; the
        // fresh manager receives the next onPostResume's subscriptions.
        postResumeSubscriptionManager.cancel();
        postResumeSubscriptionManager = new SCRATCHSubscriptionManager();

        activityController.sectionClosed(getCurrentNavigationSection());

        // The feedback dialog is closed on pause. A new one can appear only after the subscription
        // is made again on the next resume.
        closeDialog(TAG_FEEDBACK_DIALOG);
        getEventBus().unregister(ottoBusProxy);
        ottoBusProxy = null;
        removeCardTouchHandler();
    }

    @Override
    public void onDestroy()
    {
        // The player exists only in demo mode, hence the null check before release.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        // Cancelling ends the onCreate subscriptions, including the controllers' attach results
        // and any demo audio subscription added by startDemo.
        subscriptionManager.cancel();
        subscriptionManager = null;

        super.onDestroy();
    }

    private void resetNavigationFlag()
    {
        ZeroPagePreferences.setNavigateToRoute(this, false);
    }

    private void showFeedbackDialog(FeedBackFormDialogInfo coreDialogInfo)
    {
        new FeedbackDialogFragment.Builder()
                .setDialogInfo(coreDialogInfo)
                .show(getSupportFragmentManager(), TAG_FEEDBACK_DIALOG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Whether watch-on-TV is open is found by looking up its tag, so onCreate can reopen it if
        // the fragment manager does not restore it.
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_STATE_SHOW_CARD_DEPTH, showCardDepth);
        outState.putBoolean(SAVE_STATE_WATCH_ON_TV_OPEN, isWatchOnTvOpened());
        outState.putBoolean(SAVE_STATE_WAITING_FOR_PERMISSION_RESULT, isWaitingForPermissionResult);
    }

    @Override
    public boolean isMenuOpen()
    {
        // False when the layout has no drawer.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    @Override
    public void loadShowCard(ProgramCell program)
    {
        // A show card always starts a new stack, so any open cards are discarded first.
        final Fragment cardFragment = CardFragment.newInstance(program.createShowCard());
        openNewCard(cardFragment, true);
    }

    @Override
    public void navigateToCard(Card card, boolean isFromOutsideCard)
    {
        // This path listens to touch events on the card; navigateToCardWithoutTouchEvent takes the
        // same path without setting the touch handler.
        navigateToCard(card, isFromOutsideCard, true);
    }

    public void navigateToCardWithoutTouchEvent(Card card, boolean isFromOutsideCard)
    {
        navigateToCard(card, isFromOutsideCard, false);
    }

    /**
     * Picks the fragment class from the card's runtime type; the first matching check wins, so
     * RecordingConflictsCard is tested before RecordingCard. Calls from outside a card clear the
     * stack first. After that, a closed stack gets a fresh card and an open one gets the card
     * stacked on top.
     */
    private void navigateToCard(Card card, boolean isFromOutsideCard, boolean isTouchEventListened)
    {
        final Fragment cardFragment;
        if (card instanceof RecordingConflictsCard)
        {
            final RecordingConflictsCard conflictsCard = (RecordingConflictsCard) card;
            cardFragment = RecordingConflictsCardFragment.newInstance(conflictsCard);
        }
        else if (card instanceof RecordingCard)
        {
            final RecordingCard recordingCard = (RecordingCard) card;
            cardFragment = RecordingCardFragment.newInstance(recordingCard);
        }
        else
        {
            cardFragment = CardFragment.newInstance(card);
        }

        // Example: two cards are open (depth 2). With isFromOutsideCard true, the clear drops
        // depth to 0, so openNewCard starts a new stack at depth 1. With false, addCard raises the
        // depth to 3.
        if (isFromOutsideCard)
        {
            clearBackStackWithoutAnimation();
        }

        if (isCardClosed())
        {
            openNewCard(cardFragment, isTouchEventListened);
        }
        else
        {
            addCard(cardFragment, isTouchEventListened);
        }
    }

    @Override
    public void closeOpenedCard()
    {
        if (isCardOpened())
        {
            // Pops every entry down to and including the first card's named entry, then resets the
            // depth, removes the handler and posts CardClosedEvent. All of this happens only when
            // a card is open.
            getSupportFragmentManager().popBackStack(BACK_STACK_STATE_SHOW_CARD, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showCardDepth = 0;
            removeCardTouchHandler();
            getEventBus().post(new CardClosedEvent());
        }
    }

    @Override
    public boolean canGoBackInCard()
    {
        // True from the second stacked card onward; at depth 2, going back leaves one card
        // showing.
        return showCardDepth > 1;
    }

    public boolean isCardOpened()
    {
        return showCardDepth > 0;
    }

    /**
     * Stacks a card on top of the open ones. The depth rises before the transaction. The back
     * stack entry has no name, so popping by BACK_STACK_STATE_SHOW_CARD inclusive still removes
     * every card stacked above the first.
     */
    protected void addCard(final Fragment fragment, boolean isTouchEventListened)
    {

        showCardDepth++;
        if (isTouchEventListened)
        {
            setCardTouchHandler();
        }
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(getCardInAnimation(), getCardOutAnimation(), getCardInAnimation(), getCardOutAnimation())
                .add(R.id.card_container, fragment, TAG_CARD)
                .addToBackStack(null)
                .commit();
    }

    protected boolean isCardClosed()
    {
        return showCardDepth == 0;
    }

    protected void openNewCard(final Fragment fragment, boolean isTouchEventListened)
    {
        // Clearing first removes any open cards and reports whether anything was removed. The
        // depth is then set to 1 for the new card.
        final boolean clearSomething = clearBackStackWithoutAnimation();
        showCardDepth = 1;
        if (isTouchEventListened)
        {
            setCardTouchHandler();
        }

        // After a clear, the new card replaces the old ones with no enter animation and no
        // CardOpenedEvent is posted. On an empty container, the card slides in with the full
        // animation and CardOpenedEvent is posted.
        if (clearSomething)
        {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, getCardOutAnimation(), getCardInAnimation(), getCardOutAnimation())
                    .replace(R.id.card_container, fragment, TAG_CARD)
                    .addToBackStack(BACK_STACK_STATE_SHOW_CARD)
                    .commit();
        }
        else
        {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(getCardInAnimation(), getCardOutAnimation(), getCardInAnimation(), getCardOutAnimation())
                    .add(R.id.card_container, fragment, TAG_CARD)
                    .addToBackStack(BACK_STACK_STATE_SHOW_CARD)
                    .commit();
            getEventBus().post(new CardOpenedEvent());
        }
    }

    protected int getCardInAnimation()
    {
        return 2130968602;
    }

    protected int getCardOutAnimation()
    {
        return 2130968603;
    }

    /**
     * Synchronously pops the whole card stack while fragment animations are switched off through
     * the static FragmentAnimationUtil flag, then switches them back on. Returns whether
     * popBackStackImmediate removed anything, which is false when no BACK_STACK_STATE_SHOW_CARD
     * entry exists. The depth and touch handler are reset even when nothing was popped.
     */
    private boolean clearBackStackWithoutAnimation()
    {
        removeCardTouchHandler();
        showCardDepth = 0;
        FragmentAnimationUtil.disableFragmentAnimations = true;
        final boolean clearSomething = getSupportFragmentManager().popBackStackImmediate(BACK_STACK_STATE_SHOW_CARD,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentAnimationUtil.disableFragmentAnimations = false;
        return clearSomething;
    }

    /**
     * Builds the card from the route's persistable string. It stacks on an open card, or opens a
     * new stack when none is open.
     */
    private void updateCardFromRoute(Route route)
    {
        Card card = cardService.createCard(route.getPersistableString());
        final Fragment cardFragment = CardFragment.newInstance(card);

        if (isCardClosed())
        {
            openNewCard(cardFragment, true);
        }
        else
        {
            addCard(cardFragment, true);
        }
    }

    @Override
    public void goBack()
    {
        // Pops the top back stack entry, and counts it as a card only while the depth is above
        // zero. Reaching zero removes the touch handler and posts CardClosedEvent; for example,
        // depth 1 becomes 0 and the card is reported closed.
        getSupportFragmentManager().popBackStack();
        if (showCardDepth > 0)
        {
            showCardDepth--;
            if (showCardDepth == 0)
            {
                removeCardTouchHandler();
                getEventBus().post(new CardClosedEvent());
            }
        }
    }

    @Override
    public void loadWatchOnTv()
    {
        loadWatchOnTv(false);
    }

    @Override
    public void loadWatchOnTv(boolean enableRemote)
    {
        // Reports watch-on-TV as opened. closeWatchOnTv later reports it closed and reopens the
        // current section.
        activityController.sectionOpened(NavigationSection.WATCH_ON_TV);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same enter and exit animations are given for the pop, so the panel leaves the way it
        // arrived.
        transaction.setCustomAnimations(2130968587, 2130968586, 2130968587, 2130968586);
        transaction.replace(R.id.watch_on_tv_container, WatchOnTvFragment.newInstance(enableRemote), TAG_WATCH_ON_TV);
        // The named entry lets closeWatchOnTv pop back through this panel and anything stacked on
        // top of it.
        transaction.addToBackStack(BACK_STACK_STATE_WATCH_ON_TV);
        transaction.commit();
    }

    @Override
    public void closeWatchOnTv()
    {
        activityController.sectionClosed(NavigationSection.WATCH_ON_TV);
        activityController.sectionOpened(getCurrentNavigationSection());
        getSupportFragmentManager().popBackStack(BACK_STACK_STATE_WATCH_ON_TV, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void loadSimpleRemote(SimpleRemotePurpose purpose)
    {
        SimpleRemoteFragment simpleRemoteFragment = SimpleRemoteFragment.newInstance(purpose);
        simpleRemoteFragment.show(getSupportFragmentManager(), TAG_SIMPLE_REMOTE);
    }

    @Override
    public void closeSimpleRemote()
    {
        closeDialog(TAG_SIMPLE_REMOTE);
    }

    @Override
    public boolean supportNavigateToRoute(Route route)
    {
        // Both route methods defer to the route handlers registered in onCreate.
        return canHandleRoute(route);
    }

    @Override
    public boolean navigateToRoute(Route route)
    {
        return handleRoute(route);
    }

    @Override
    public void navigateInBrowser(String uri)
    {
        // Null or blank URIs are ignored.
        if (StringUtils.isNotBlank(uri))
        {
            IntentUtil.sendBrowserIntent(this, uri);
        }
    }

    @Override
    public void navigateToDeviceRoute(Route route)
    {
        // Only the location device-settings route is acted on, compared without regard to case.
        // Any other device route does nothing.
        if (RouteUtil.createDeviceSettingsRoute("location").equalsIgnoreCase(route.getPersistableString()))
        {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    @Override
    public void navigateToSubSection(NavigationSubSection subSection, Route route)
    {
        switch (subSection)
        {
            case CARD:
            {
                final Card card = cardService.createCard(route.getPersistableString());
                final Fragment cardFragment = CardFragment.newInstance(card);
                // canStack is parsed with Boolean.parseBoolean, so only "true" in any letter case
                // stacks the card; a missing or other value opens a new stack.
                if (Boolean.parseBoolean(route.getParam("canStack")))
                {
                    updateCardFromRoute(route);
                }
                else
                {
                    openNewCard(cardFragment, true);
                }
                break;
            }
            case PAGE:
                startActivity(PageActivity.newIntent(this, route));
                break;
            case SEARCH_SECTION:
                // The search sub-section is handled only when the current content fragment is a
                // SearchFragment2; otherwise the call is ignored.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
                if (fragment instanceof SearchFragment2)
                {
                    SearchFragment2 searchFragmentV2 = (SearchFragment2) fragment;
                    searchFragmentV2.navigateToSectionFromRoute(route);
                }
                break;
            default:
                // Unhandled sub-sections are logged to Crashlytics, not thrown.
                Crashlytics.log(Log.ERROR, TAG, "navigateToSubSection miss navigation for subSection: " + subSection + " for route: " + route.toString());
                break;
        }
    }

    @Override
    public void navigateToPage(Page page)
    {
        startActivity(PageActivity.newIntent(this, page));
    }

    @Override
    public void showDynamicDialog(DynamicDialog dynamicDialog)
    {
        DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance(dynamicDialog);
        dialog.show(getSupportFragmentManager(), "DYNAMIC_FILTERS_DIALOG_TAG");
    }

    @Override
    public void loadPairing()
    {
        PlayOnSelectionPairingFragment pairingFragment = PlayOnSelectionPairingFragment.newInstance();
        pairingFragment.show(getSupportFragmentManager(), TAG_PAIRING);
    }

    @Override
    public void loadPairing(Bundle additionalExtra)
    {
        PlayOnSelectionPairingFragment pairingFragment = PlayOnSelectionPairingFragment.newInstance(additionalExtra);
        pairingFragment.show(getSupportFragmentManager(), TAG_PAIRING);
    }

    @Override
    public void openAdminConfigPinDialog()
    {
        AdminConfigurationPinDialogFragment dialogFragment = AdminConfigurationPinDialogFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG);
    }

    @Override
    public void startDemo()
    {
        // Does nothing unless demo restart is enabled, which is also the only case in which
        // onCreate created mediaPlayer. The audio event starts playback once. The completion
        // listener set in onCreate then detaches the executor.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEMO_RESTART_ENABLED))
        {
            setupUIForDemo();
            subscriptionManager.add(restartDemoExecutor.startAudioEvent()
                    .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHNoContent>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData)
                        {
                            mediaPlayer.start();
                        }
                    }));

            restartDemoExecutor.attach();
        }
    }

    protected void setupUIForDemo()
    {
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void closePairing()
    {
        closeDialog(TAG_PAIRING);
    }

    @Override
    public void loadMyPairingsActions(
            MyPairingsActionsStep myPairingsActionsStep, StbViewData currentlySelectedReceiver)
    {
    }

    @Override
    public void closeMyPairingsActions()
    {
    }

    @Override
    public void loadWatchOnDevice(final Playable playable, final ConsumptionAction action)
    {
        // Playback rights are checked once. A playable result opens ConsumptionActivity for the
        // current section; otherwise the result's message is shown as an info toast.
        rightsService.networkAvailabilityResult(playable.getRights()).subscribeOnce(new SCRATCHObservable.Callback<NetworkAvailabilityResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final NetworkAvailabilityResult networkAvailabilityResult)
            {
                if (networkAvailabilityResult.isCanPlay())
                {
                    startActivity(ConsumptionActivity.newIntent(BaseFibeActivity.this, playable, action, getCurrentNavigationSection()));
                }
                else
                {
                    toaster.make(new CoreLocalizedStringToastImpl(networkAvailabilityResult.getMessage(), Toast.Style.INFO));
                }
            }
        });
    }

    @Override
    public void openNavigationMenu()
    {
        if (drawerLayout != null)
        {
            drawerLayout.openDrawer(drawerView);
        }
    }

    @Override
    public void navigateToSection(final NavigationSection section, final Route route)
    {
        // OTHER is not a valid destination and fails validation.
        Validate.isTrue(section != NavigationSection.OTHER);
        // With the drawer open, the switch waits until the drawer has fully closed. The one-shot
        // listener starts the section and then removes itself.
        if (drawerLayout != null && isMenuOpen())
        {
            final DrawerLayout.SimpleDrawerListener viewPagerTouchEnablerDrawerListener = new DrawerLayout.SimpleDrawerListener()
            {
                @Override
                public void onDrawerClosed(View drawerView)
                {
                    startNewActivityFromSection(section, route);
                    drawerLayout.setDrawerListener(null);
                }
            };
            drawerLayout.setDrawerListener(viewPagerTouchEnablerDrawerListener);
            drawerLayout.closeDrawer(drawerView);
        }
        else
        {
            startNewActivityFromSection(section, route);
        }
    }

    public void loadLoginScreen()
    {
        final LoginDialogFragment loginScreenDialogFragment = LoginDialogFragment.newInstance();
        loginScreenDialogFragment.show(getSupportFragmentManager(), TAG_LOGIN_SCREEN);
    }

    @Override
    public void loadLogoutScreen()
    {
        LogoutDialogFragment logoutDialogFragment = LogoutDialogFragment.newInstance();
        logoutDialogFragment.show(getSupportFragmentManager(), TAG_LOGOUT_SCREEN);
    }

    @Override
    public void closeLogoutScreen()
    {
        closeDialog(TAG_LOGOUT_SCREEN);
    }

    @Override
    public void loadWelcomeTvAccountScreen()
    {
        // Closes the drawer when there is one, then shows the login dialog.
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawer(drawerView);
        }
        loadLoginScreen();
    }

    @Override
    public void loadSearch()
    {
        startActivity(SearchActivity.newIntent(this));
    }

    @Override
    public void closeSearch()
    {

    }

    /**
     * Kept as a separate object so the bus subscription can be registered on resume and dropped on
     * pause.
     */
    private class OttoBusProxy
    {
        @Subscribe
        public void onAuthenticationLogoutClickEvent(NeedToCloseDrawerEvent needToCloseDrawerEvent)
        {
            if (drawerLayout != null)
            {
                drawerLayout.closeDrawer(drawerView);
            }
        }
    }

    /**
     * Delegate given to the meta UI proxy on each start. Confirmations are shown as dialogs under
     * TAG_DIALOG, while the modal activity indicator is reported unsupported and its methods do
     * nothing.
     */
    private class MetaUserInterfaceServiceDelegate implements MetaUserInterfaceService
    {
        @Override
        public boolean supportAskConfirmation()
        {
            return true;
        }

        @Override
        public void askConfirmation(MetaConfirmationDialogEx confirmationDialog)
        {
            MetaConfirmationDialogFragment connectRemoteConfirmationDialog = MetaConfirmationDialogFragment.newInstance(confirmationDialog);
            connectRemoteConfirmationDialog.show(getSupportFragmentManager(), TAG_DIALOG);
        }

        @Override
        public boolean supportShowAppModalActivityIndicator()
        {
            return false;
        }

        @Override
        public void showAppModalActivityIndicator(final String message)
        {
        }

        @Override
        public void hideAppModalActivityIndicator()
        {
        }
    }

    @Override
    public void close()
    {
        finish();
    }

    private void showWelcomeScreenIfNeeded()
    {
        // The welcome flow runs only when none of the four dialogs is present, so it never opens
        // over an existing pairing, login or account screen. It closes any open card first.
        boolean isPairingScreenHidden = getSupportFragmentManager().findFragmentByTag(TAG_PAIRING) == null;
        boolean isLoginScreenHidden = getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_SCREEN) == null;
        boolean isSwitchTvAccountFragmentHidden = getSupportFragmentManager().findFragmentByTag("SwitchTvAccountDialogFragment") == null;
        boolean isWelcomeTvAccountScreenHidden = getSupportFragmentManager().findFragmentByTag(TAG_WELCOME_TV_ACCOUNT) == null;

        if (isSwitchTvAccountFragmentHidden && isWelcomeTvAccountScreenHidden && isLoginScreenHidden && isPairingScreenHidden)
        {
            closeOpenedCard();
            loadWelcomeTvAccountScreen();
        }
    }

    /**
     * Returns null when there is no intent, no extras or no value under the key. The cast is
     * unchecked, so a value of another type fails only where the caller uses it as T.
     */
    protected <T> T getSerializableExtras(String key)
    {
        T extra = null;
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                //noinspection unchecked
                extra = (T) extras.getSerializable(key);
            }
        }
        return extra;
    }

    @Override
    public void onBackPressed()
    {
        // Back first unwinds cards one at a time, then closes watch-on-TV, and only then lets the
        // system handle the press.
        if (isCardOpened())
        {
            goBack();
        }
        else if (isWatchOnTvOpened())
        {
            closeWatchOnTv();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private boolean isWatchOnTvOpened()
    {
        return getSupportFragmentManager().findFragmentByTag(TAG_WATCH_ON_TV) != null;
    }

    private void setCardTouchHandler()
    {
        // When the handler reports the card closed, CardClosedEvent is posted and the whole card
        // stack is cleared without animation, which resets the depth to 0.
        cardContainer.setTouchHandler(new CardTouchHandler(new CardTouchHandler.CardClosedListener()
        {
            @Override
            public void onCardClosed()
            {
                getEventBus().post(new CardClosedEvent());
                clearBackStackWithoutAnimation();
            }
        }, cardContainer));
    }

    private void removeCardTouchHandler()
    {
        cardContainer.setTouchHandler(null);
    }

    protected void closeDialog(String dialogTag)
    {
        // The cast assumes any fragment under the tag is a DialogFragment. A missing tag makes
        // this a no-op.
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (dialogFragment != null)
        {
            dialogFragment.dismiss();
        }
    }

    protected Route getRouteFromExtras()
    {
        return getSerializableExtras(ARGS_ROUTE_KEY);
    }

    /**
     * A request for the current section starts nothing.
     */
    private void startNewActivityFromSection(NavigationSection section, Route route)
    {
        if (section != getCurrentNavigationSection())
        {
            final Intent destinationIntent = NavigationSectionHelper.getIntentForSection(section, route, this);
            startActivity(destinationIntent);
        }
    }

    private void executeAdditionalActionFromIntent()
    {
        loadWatchOnTvFromIntent();
    }

    private void loadWatchOnTvFromIntent()
    {
        Intent intentFromActivity = getIntent();
        if (intentFromActivity != null)
        {
            boolean start_watch_on_tv = intentFromActivity.getBooleanExtra(ARGS_START_WATCH_ON_TV, false);
            if (start_watch_on_tv)
            {
                boolean showRemote = intentFromActivity.getBooleanExtra(ARGS_START_WATCH_ON_TV_SHOW_REMOTE, false);
                loadWatchOnTv(showRemote);
            }
            // The flag is removed whether or not it was set, so recreation with the same intent
            // does not reopen the panel.
            intentFromActivity.removeExtra(ARGS_START_WATCH_ON_TV);
        }
    }

    @Override
    public boolean hasCardShadow()
    {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the explanation screen's result is handled. The waiting flag is cleared either way,
        // and RESULT_OK marks the first launch as done, so the next manageRuntimePermissions asks
        // for the permissions directly.
        if (requestCode == REQUEST_PERMISSION_INFO)
        {
            isWaitingForPermissionResult = false;
            if (resultCode == RESULT_OK)
            {
                getSharedPreferences((String) null, MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).apply();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasDeniedRequiredPermissions()
    {
        // Location counts as denied only when both fine and coarse location are denied; phone
        // state counts when it alone is denied. Example: coarse granted, fine denied and phone
        // state granted gives false.
        boolean deniedRequiredPermission = false;
        boolean isLocationDenied = false;
        boolean isReadPhoneStateDenied = false;
        boolean isAccessFineLocationDenied = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_DENIED;
        boolean isAccessCoarseLocationDenied = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_DENIED;
        if (isAccessFineLocationDenied && isAccessCoarseLocationDenied)
        {
            isLocationDenied = true;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)
        {
            isReadPhoneStateDenied = true;
        }
        if (isLocationDenied || isReadPhoneStateDenied)
        {
            deniedRequiredPermission = true;
        }
        return deniedRequiredPermission;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void manageRuntimePermissions()
    {
        // Acts only on Android 6.0 (API 23) and later, and only when a required permission is
        // denied. Until the first launch is marked done, the explanation screen is launched at
        // most once while awaiting its result. After that, the system dialog asks for phone state
        // and both location permissions, plus external storage reading in demo mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasDeniedRequiredPermissions())
        {
            // On first launch, explain the permissions before asking for them
            if (getSharedPreferences((String) null, MODE_PRIVATE).getBoolean("isFirstLaunch", true))
            {
                if (!isWaitingForPermissionResult)
                {
                    isWaitingForPermissionResult = true;
                    startActivityForResult(PermissionInfoActivity.newInstance(this), REQUEST_PERMISSION_INFO);
                }
            }
            else
            {
                // The initial capacity is 3; the list grows to 4 entries in demo mode.
                ArrayList<String> permissionsToAsk = new ArrayList<>(3);
                permissionsToAsk.add(Manifest.permission.READ_PHONE_STATE);
                permissionsToAsk.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionsToAsk.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEMO_RESTART_ENABLED))
                {
                    permissionsToAsk.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                requestPermissions(permissionsToAsk.toArray(new String[permissionsToAsk.size()]), REQUEST_PERMISSIONS);
            }
        }
    }

}
