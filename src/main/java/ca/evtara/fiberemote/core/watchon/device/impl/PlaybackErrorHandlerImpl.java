/*
 * Turns playback failures into error page placeholders and publishes them, together with retry
 * requests, as observable streams for the player. Each processError overload builds a placeholder
 * with a title, description, image and optional action button, then emits it on the stream that
 * stopPlayable returns. notifyUnauthorizedForReason does the same for the reasons it handles, and
 * clearPagePlaceholder emits null on that same stream. Buttons carry callbacks that emit on the
 * restartPlayable or retryHDCP streams, navigate to a route, or open a parental unlock or mobile
 * streaming consent dialog. The session configuration used by the rights checks is tracked through
 * a subscription made in doAttach, so those checks see NoSessionConfiguration.SHARED_INSTANCE
 * until the first session configuration event arrives after attach.
 */
package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsErrorType;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.helpers.ParentalControlConfirmationHelper;
import ca.evtara.fiberemote.core.playback.authorizer.NetworkPlaybackAuthorization;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.core.playback.service.Reason;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.ErrorPagePlaceholderImpl;
import ca.evtara.fiberemote.core.watchon.device.PlaybackErrorHandler;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public class PlaybackErrorHandlerImpl extends AttachableOnce implements PlaybackErrorHandler
{
    private final NetworkStateService networkStateService;
    private final RightsService rightsService;
    private final ParentalControlService parentalControlService;
    private final NavigationService navigationService;
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
    /**
     * Starts as the shared no-session instance and is replaced by each value the doAttach
     * subscription delivers. The NETWORK_STATE rights checks read its master TV account's TV
     * service.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * May be null; getCurrentRights checks for that before reading the playing schedule item.
     */
    private final PlaybackState currentState;
    private final ApplicationPreferences applicationPreferences;
    private final MobilePlatform platform;
    private final MetaUserInterfaceService metaUserInterfaceService;
    /**
     * Read only through getLastResult when the parental unlock dialog opens, so the identifier
     * used is whatever was last emitted when the button is pressed, not when the error occurred.
     */
    private final SCRATCHObservableImpl<String> unlockIdentifierObservable;

    private final NetworkPlaybackSettings networkPlaybackSettings;
    /**
     * Emitted when a retry button is pressed for CYTETOR stops or for retryable session errors;
     * restartPlayable() exposes it.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> restartPlayable = new SCRATCHObservableImpl<SCRATCHNoContent>(true);
    /**
     * Carries every built placeholder and also the null from clearPagePlaceholder; stopPlayable()
     * exposes it, so a null event on it means the error page is cleared.
     */
    private final SCRATCHObservableImpl<ErrorPagePlaceholder> showErrorPagePlaceholder = new SCRATCHObservableImpl<ErrorPagePlaceholder>(true);
    /**
     * Emitted only by the button given to INSUFFICIENT_EXTERNAL_PROTECTION; retryHDCP() exposes
     * it.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> hdcpRetryEvent = new SCRATCHObservableImpl<>(true);

    /**
     * Only stores the collaborators. Nothing is subscribed until doAttach, so
     * currentSessionConfiguration keeps its initial value until then.
     */
    public PlaybackErrorHandlerImpl(NetworkStateService networkStateService, RightsService rightsService, ParentalControlService parentalControlService, NavigationService navigationService,
                                    SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable, PlaybackState currentState, ApplicationPreferences applicationPreferences, MobilePlatform platform,
                                    MetaUserInterfaceService metaUserInterfaceService, SCRATCHObservableImpl<String> unlockIdentifierObservable, NetworkPlaybackSettings networkPlaybackSettings)
    {
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;
        this.parentalControlService = parentalControlService;
        this.navigationService = navigationService;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
        this.currentState = currentState;
        this.applicationPreferences = applicationPreferences;
        this.platform = platform;
        this.metaUserInterfaceService = metaUserInterfaceService;
        this.unlockIdentifierObservable = unlockIdentifierObservable;
        this.networkPlaybackSettings = networkPlaybackSettings;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The parent runs first, then the session subscription is added to the given manager, so
        // its lifetime follows that manager.
        super.doAttach(subscriptionManager);
        subscriptionManager.add(sessionConfigurationObservable.subscribe(new SessionConfigurationCallback()));
    }

    @Override
    public void processError(PlaybackErrorHandler.PlayableStoppedError error, int code, String message)
    {
        // Builds the placeholder synchronously and emits it; for CYTETOR errors this also writes
        // the analytics log as a side effect.
        showErrorPagePlaceholder.notifyEvent(createErrorPagePlaceholder(error, code, message));
    }

    @Override
    public void processError(CreateUpdatePlaybackSessionError error)
    {
        showErrorPagePlaceholder.notifyEvent(createErrorPagePlaceholder(error));
    }

    @Override
    public void processError(NetworkPlaybackAuthorization networkPlaybackAuthorization)
    {
        // The network authorization is first mapped to an AuthorizationStatus, so this path shares
        // titles, images and buttons with notifyUnauthorizedForReason.
        showErrorPagePlaceholder.notifyEvent(createErrorPagePlaceholder(authorizationStatusForNetworkPlaybackAuthorization(networkPlaybackAuthorization)));
    }

    /**
     * Common sink for status-based errors: notifyUnauthorizedForReason and the
     * NetworkPlaybackAuthorization overload both end here.
     */
    public void processError(PlaybackSessionConfiguration.AuthorizationStatus authorizationStatus)
    {
        showErrorPagePlaceholder.notifyEvent(createErrorPagePlaceholder(authorizationStatus));
    }

    @Override
    public void clearPagePlaceholder()
    {
        showErrorPagePlaceholder.notifyEvent(null);
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> restartPlayable()
    {
        return restartPlayable;
    }

    @Override
    public SCRATCHObservable<ErrorPagePlaceholder> stopPlayable()
    {
        return showErrorPagePlaceholder;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> retryHDCP()
    {
        return hdcpRetryEvent;
    }

    /**
     * Translates the three named NetworkPlaybackAuthorization values one to one, and any other
     * value becomes UNKNOWN. For example, QUESTION becomes NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK,
     * which later gets the consent dialog button.
     */
    private PlaybackSessionConfiguration.AuthorizationStatus authorizationStatusForNetworkPlaybackAuthorization(NetworkPlaybackAuthorization networkPlaybackAuthorization)
    {
        PlaybackSessionConfiguration.AuthorizationStatus status;
        switch (networkPlaybackAuthorization)
        {
            case AUTHORIZED:
                status = PlaybackSessionConfiguration.AuthorizationStatus.AUTHORIZED;
                break;
            case QUESTION:
                status =PlaybackSessionConfiguration.AuthorizationStatus.NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK;
                break;
            case UNAUTHORIZED:
                status =PlaybackSessionConfiguration.AuthorizationStatus.MOBILE_PLAYBACK_DISABLED_BY_USER;
                break;
            default:
                status = PlaybackSessionConfiguration.AuthorizationStatus.UNKNOWN;
                break;
        }
        return status;
    }

    @Override
    public void notifyUnauthorizedForReason(Reason reason)
    {
        // A Reason without a case here falls through the switch and emits nothing, leaving the
        // current placeholder as it is. POLICY_ERROR has no status of its own and is shown as
        // UNKNOWN.
        switch (reason)
        {

            case BLACK_OUT:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.BLACK_OUT);
                break;
            case NETWORK_STATE:
            {
                // The order of checks matters, because content with no rights on any network state
                // is reported before a rights conflict. On out-of-home Wi-Fi, content allowed only
                // on in-home Wi-Fi yields IN_HOME_ONLY. Content allowed on no network state for
                // this device yields NSCREEN_NOT_AVAILABLE. Anything else yields
                // UNAUTHORIZED_ON_MOBILE_NETWORK.
                if (isCurrentPlaybackSessionNoNScreenRights())
                {
                    processError(PlaybackSessionConfiguration.AuthorizationStatus.NSCREEN_NOT_AVAILABLE);
                }
                else if (isCurrentPlaybackSessionInRightsConflict())
                {
                    processError(PlaybackSessionConfiguration.AuthorizationStatus.IN_HOME_ONLY);
                }
                else
                {
                    processError(PlaybackSessionConfiguration.AuthorizationStatus.UNAUTHORIZED_ON_MOBILE_NETWORK);
                }
            }
            break;
            case PARENTAL_LOCK:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.PARENTAL_LOCK);
                break;
            case GUEST_ACCOUNT:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.GUEST_ACCOUNT);
                break;
            case POLICY_ERROR:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.UNKNOWN);
                break;
            case TUTORIAL_SHOWN:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.TUTORIAL_SHOWN);
                break;
            case MISSING_LOCATION:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.MISSING_LOCATION);
                break;
            case INSUFFICIENT_EXTERNAL_PROTECTION:
                processError(PlaybackSessionConfiguration.AuthorizationStatus.INSUFFICIENT_EXTERNAL_PROTECTION);
                break;
        }
    }

    /**
     * False when nothing is playing, since null rights short-circuit before the rights service is
     * consulted. Otherwise it is true only if the rights allow this device on no network state for
     * the master account's TV service.
     */
    private boolean isCurrentPlaybackSessionNoNScreenRights()
    {
        Rights rights = getCurrentRights();
        return rights != null && !rightsService.isAvailableOnDeviceForAtLeastOneNetworkState(currentSessionConfiguration.getMasterTvAccount().getTvService(), rights);
    }

    // True when the content is allowed on in-home Wi-Fi only while the device is on out-of-home Wi-Fi.
    private boolean isCurrentPlaybackSessionInRightsConflict()
    {
        Rights currentRights = getCurrentRights();
        boolean isCurrentlyInOutOfHomeWifi = networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.OUT_OF_HOME_WIFI;
        boolean isCurrentRightAllowedOutOfHomeWifi = rightsService.isAvailableOnNetworkType(currentSessionConfiguration.getMasterTvAccount().getTvService(), currentRights, NetworkType.OUT_OF_HOME_WIFI);
        boolean isCurrentRightAllowedInHomeWifi = rightsService.isAvailableOnNetworkType(currentSessionConfiguration.getMasterTvAccount().getTvService(), currentRights, NetworkType.IN_HOME_WIFI);

        // All four conditions must hold; null rights make the result false, whatever the two
        // availability lookups returned.
        return currentRights != null && isCurrentlyInOutOfHomeWifi && isCurrentRightAllowedInHomeWifi && !isCurrentRightAllowedOutOfHomeWifi;
    }

    private Rights getCurrentRights()
    {
        // Returns null instead of dereferencing when there is no state or nothing is playing; the
        // callers treat null as no rights to check.
        return currentState != null && currentState.getCurrentlyPlayingScheduleItem() != null ? currentState.getCurrentlyPlayingScheduleItem().getRights() : null;
    }

    private ErrorPagePlaceholder createErrorPagePlaceholder(PlaybackErrorHandler.PlayableStoppedError error, int code, String message)
    {
        // Computed before the placeholder is built so that the analytics log records the text the
        // user is shown.
        String description = getErrorPagePlaceholderDescriptionForPlayableStoppedError(error, code, message);
        // Only CYTETOR errors are logged.
        logFonseAnalyticsLogErrorIfCytetorError(error, code, message, description);
        // The button may be null: for UNKNOWN, INVALID_PLAYABLE_ROUTE and FLASH_PLUGIN_BLOCKED, or
        // when the navigation service cannot open the Flash route.
        return (ErrorPagePlaceholder) new ErrorPagePlaceholderImpl.Builder()
                .title(getErrorPagePlaceholderTitleForPlayableStoppedError(error))
                .description(getErrorPagePlaceholderDescriptionForPlayableStoppedError(error, code, message))
                .image(PagePlaceholder.Image.ERROR)
                .button(createErrorPagePlaceholderButton(error))
                .build();
    }

    private void logFonseAnalyticsLogErrorIfCytetorError(PlayableStoppedError error, int code, String message, String userDisplayedError)
    {
        if (error == PlayableStoppedError.CYTETOR)
        {
            // Example: code 500 with message "timeout" logs "code: 500 message: timeout" under
            // VIDEO_PLAYER, with the user-facing description as the third argument.
            FonseAnalyticsLog.error(FonseAnalyticsErrorType.VIDEO_PLAYER, "code: " + code + " message: " + message, userDisplayedError);
        }
    }

    private String getErrorPagePlaceholderTitleForPlayableStoppedError(PlayableStoppedError error)
    {
        String title;
        // UNKNOWN, INVALID_PLAYABLE_ROUTE and CYTETOR share the generic playback error title, and
        // only the three Flash errors get their own. A value with no case throws, so a new
        // PlayableStoppedError needs a case here and in the description switch.
        switch (error)
        {
            case UNKNOWN:
                title = CoreLocalizedStrings.APP_PLAYBACK_ERROR.get();
                break;
            case INVALID_PLAYABLE_ROUTE:
                title = CoreLocalizedStrings.APP_PLAYBACK_ERROR.get();
                break;
            case FLASH_NOT_INSTALLED:
                title = CoreLocalizedStrings.PLAYBACK_ERROR_FLASH_NOT_INSTALLED_TITLE.get();
                break;
            case FLASH_ACCESS_BLOCKED:
                title = CoreLocalizedStrings.PLAYBACK_ERROR_FLASH_ACCESS_BLOCKED_TITLE.get();
                break;
            case FLASH_PLUGIN_BLOCKED:
                title = CoreLocalizedStrings.PLAYBACK_ERROR_FLASH_PLUGIN_BLOCKED_TITLE.get();
                break;
            case CYTETOR:
                title = CoreLocalizedStrings.APP_PLAYBACK_ERROR.get();
                break;
            default:
                throw new RuntimeException("Unknown PlayableStoppedError: " + error);
        }
        return title;
    }

    private String getErrorPagePlaceholderDescriptionForPlayableStoppedError(PlayableStoppedError error, int code, String message)
    {
        String description;
        switch (error)
        {
            case UNKNOWN:
                description = CoreLocalizedStrings.PLAYBACK_ERROR_UNKNOWN.get();
                break;
            case INVALID_PLAYABLE_ROUTE:
                // The caller's message becomes the description. With the debug preference on, a
                // message "bad route" therefore ends up as "bad route\nbad route".
                description = message;
                break;
            case CYTETOR:
                description = getErrorPagePlaceholderPlatformSpecificCytetorDescriptionForCode(code);
                // A platform-specific text returns early and skips the debug message suffix below.
                // For example, on IOS with code 141 the AirPlay text is returned as is, even with
                // the debug preference on.
                if (description != null)
                {
                    return description;
                }
                // Otherwise the generic video player text is formatted with the code and the
                // troubleshooting help URL preference, for example code 500 plus that URL.
                description = CoreLocalizedStrings.PLAYBACK_ERROR_VIDEO_PLAYER.getFormatted(code, applicationPreferences.getString(FonseApplicationPreferenceKeys.HELP_URL_TROUBLESHOOTING_PLAYER_ERROR));
                break;
            case FLASH_NOT_INSTALLED:
                description = CoreLocalizedStrings.PLAYBACK_ERROR_FLASH_NOT_INSTALLED_DESCRIPTION.get();
                break;
            case FLASH_ACCESS_BLOCKED:
                description = CoreLocalizedStrings.PLAYBACK_ERROR_FLASH_ACCESS_BLOCKED_DESCRIPTION.get();
                break;
            case FLASH_PLUGIN_BLOCKED:
                description = CoreLocalizedStrings.PLAYBACK_ERROR_FLASH_PLUGIN_BLOCKED_DESCRIPTION.get();
                break;
            default:
                throw new RuntimeException("Unknown PlayableStoppedError: " + error);
        }

        // This applies to every error type, not only CYTETOR, whenever the message is not blank and
        // the debug preference is on. For example, "Playback failed" with message "timeout"
        // becomes "Playback failed\ntimeout".
        if (StringUtils.isNotBlank(message) && applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEBUG_SHOW_CYTETOR_ERROR_MESSAGE))
        {
            description += "\n" + message;
        }

        return description;
    }

    /**
     * Only code 141 has a platform text, and only on IOS or ANDROID. A null platform, another
     * platform or another code returns null, so the caller falls back to the generic text.
     */
    private String getErrorPagePlaceholderPlatformSpecificCytetorDescriptionForCode(int code)
    {
        if (platform != null)
        {
            switch (platform)
            {
                case IOS:
                    if (code == 141)
                    {
                        return CoreLocalizedStrings.PLAYBACK_ERROR_CYTETOR_AIRPLAY_CODE_141.get();
                    }
                    break;
                case ANDROID:
                    if (code == 141)
                    {
                        return CoreLocalizedStrings.PLAYBACK_ERROR_CYTETOR_CHROMECAST_CODE_141.get();
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Uses a fixed generic title and the error's own message as the description, unlike the status
     * overload, which takes both texts from the status.
     */
    private ErrorPagePlaceholder createErrorPagePlaceholder(CreateUpdatePlaybackSessionError error)
    {
        return (ErrorPagePlaceholder) new ErrorPagePlaceholderImpl.Builder()
                .title(CoreLocalizedStrings.APP_PLAYBACK_ERROR.get())
                .description(error.getMessage())
                .image(getErrorPagePlaceholderImage(error))
                .button(createErrorPagePlaceholderButton(error))
                .build();
    }

    /**
     * Title and description come from the status's problem and solution texts, so adding a status
     * needs no change here; only the image and button are chosen case by case.
     */
    private ErrorPagePlaceholder createErrorPagePlaceholder(PlaybackSessionConfiguration.AuthorizationStatus error)
    {
        return (ErrorPagePlaceholder) new ErrorPagePlaceholderImpl.Builder()
            .title(error.getProblem())
            .description(error.getSolution())
            .image(getErrorPagePlaceholderImage(error))
            .button(createErrorPagePlaceholderButton(error))
            .build();
    }

    private PagePlaceholder.Image getErrorPagePlaceholderImage(CreateUpdatePlaybackSessionError error)
    {
        PagePlaceholder.Image image;
        // PLAYBACK_STREAM_CONCURRENCY_FORBIDDEN gets the already-streaming image. The device-limit
        // image covers PLAYBACK_STREAM_CONCURRENCY_MAX_REACHED, PLAYBACK_DEVICE_IN_QUARANTINE,
        // PLAYBACK_DEVICE_IN_QUANRANTINE and PLAYBACK_DEVICE_REGISTRATION_MAX_REACHED. All others
        // use the generic error image.
        switch (error)
        {
            case PLAYBACK_STREAM_CONCURRENCY_FORBIDDEN:
                image = PagePlaceholder.Image.PLAYER_ALREADY_STREAMING;
                break;
            case PLAYBACK_STREAM_CONCURRENCY_MAX_REACHED:
            case PLAYBACK_DEVICE_IN_QUARANTINE:
            case PLAYBACK_DEVICE_IN_QUANRANTINE:
            case PLAYBACK_DEVICE_REGISTRATION_MAX_REACHED:
                image = PagePlaceholder.Image.PLAYER_LIMIT_DEVICE;
                break;
            default:
                image = PagePlaceholder.Image.ERROR;
        }
        return image;
    }

    private PagePlaceholder.Image getErrorPagePlaceholderImage(PlaybackSessionConfiguration.AuthorizationStatus error)
    {
        PagePlaceholder.Image image;
        // Only PARENTAL_LOCK gets its own image, matching the unlock button it is also given.
        switch (error)
        {
            case PARENTAL_LOCK:
                image = PagePlaceholder.Image.PARENTAL_CONTROL_LOCK;
                break;
            default:
                image = PagePlaceholder.Image.ERROR;
        }
        return image;
    }

    private MetaButton createErrorPagePlaceholderButton(PlayableStoppedError error)
    {
        // The callback decides whether a button exists at all, and the text is looked up only when
        // there is one, so a text without a callback is never used.
        Executable.Callback<MetaButton> callback = getErrorPagePlaceholderButtonExecuteCallback(error);
        return callback == null ? null : new MetaButtonImpl()
                .setText(getErrorPagePlaceholderButtonText(error))
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setExecuteCallback(callback);
    }

    private MetaButton createErrorPagePlaceholderButton(CreateUpdatePlaybackSessionError error)
    {
        // For PLAYBACK_GUEST_ACCOUNT_PROBLEM the text would be the login label, but the button is
        // dropped when the navigation service cannot open the login route.
        Executable.Callback<MetaButton> callback = getErrorPagePlaceholderButtonExecuteCallback(error);
        return callback == null ? null : new MetaButtonImpl()
                .setText(getErrorPagePlaceholderButtonText(error))
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setExecuteCallback(callback);
    }

    private MetaButton createErrorPagePlaceholderButton(PlaybackSessionConfiguration.AuthorizationStatus error)
    {
        // The label comes from the status's action, so the action of every status that gets a
        // callback here is read for its label.
        Executable.Callback<MetaButton> callback = getErrorPagePlaceholderButtonExecuteCallback(error);
        return callback == null ? null : new MetaButtonImpl()
            .setText(error.getAction().getLabel())
            .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
            .setExecuteCallback(callback);
    }

    private String getErrorPagePlaceholderButtonText(CreateUpdatePlaybackSessionError error)
    {
        String title;
        switch (error)
        {
            case PLAYBACK_GUEST_ACCOUNT_PROBLEM:
                title = CoreLocalizedStrings.PLAYBACK_LOGIN_ACTION.get();
                break;
            default:
                // The default text and the default callback both depend on
                // isUserAllowedToRetryPlaybackSession, so the retry label appears exactly when a
                // retry callback exists.
                title = error.isUserAllowedToRetryPlaybackSession() ? CoreLocalizedStrings.PLAYBACK_RETRY_ACTION.get() : null;
                break;
        }
        return title;
    }

    private Executable.Callback<MetaButton> getErrorPagePlaceholderButtonExecuteCallback(PlayableStoppedError error)
    {
        // Only CYTETOR and the two Flash cases can get a button. The Flash buttons also need the
        // navigation service to support the URL route built from the matching preference.
        // Everything else, including FLASH_PLUGIN_BLOCKED, returns null.
        switch (error)
        {
            case CYTETOR:
                return new ErrorPagePlaceholderButtonRetryCallback(restartPlayable);
            case FLASH_NOT_INSTALLED: {
                String routeString = RouteUtil.createNavigateUrlRoute(applicationPreferences.getString(FonseApplicationPreferenceKeys.DOWNLOAD_FLASH_PLAYER_URL));
                if (navigationService.supportNavigateToRoute(routeString))
                {
                    return new ErrorPagePlaceholderButtonNavigateToRouteCallback(navigationService, routeString);
                }
                break;
            }
            case FLASH_ACCESS_BLOCKED: {
                String routeString = RouteUtil.createNavigateUrlRoute(applicationPreferences.getString(FonseApplicationPreferenceKeys.SETTINGS_FLASH_PLAYER_URL));
                if (navigationService.supportNavigateToRoute(routeString))
                {
                    return new ErrorPagePlaceholderButtonNavigateToRouteCallback(navigationService, routeString);
                }
                break;
            }
        }
        return null;
    }

    private Executable.Callback<MetaButton> getErrorPagePlaceholderButtonExecuteCallback(CreateUpdatePlaybackSessionError error)
    {
        switch (error)
        {
            case PLAYBACK_GUEST_ACCOUNT_PROBLEM:
            {
                // Login navigation is offered only if the route is supported; otherwise the break
                // leads to the null return rather than to the retry default.
                String routeString = RouteUtil.createLoginRoute();
                if (navigationService.supportNavigateToRoute(routeString))
                {
                    return new ErrorPagePlaceholderButtonNavigateToRouteCallback(navigationService, routeString);
                }
                break;
            }
            default:
                if (error.isUserAllowedToRetryPlaybackSession())
                {
                    return new ErrorPagePlaceholderButtonRetryCallback(restartPlayable);
                }
        }
        return null;
    }

    private Executable.Callback<MetaButton> getErrorPagePlaceholderButtonExecuteCallback(PlaybackSessionConfiguration.AuthorizationStatus error)
    {
        // PARENTAL_LOCK, NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK and
        // INSUFFICIENT_EXTERNAL_PROTECTION always get a callback. The account settings and device
        // location routes get one only when the navigation service supports them. Other statuses,
        // such as BLACK_OUT or IN_HOME_ONLY, get no button.
        switch (error)
        {
            case PARENTAL_LOCK:
                return new ErrorPagePlaceholderButtonParentalLockCallback(navigationService, parentalControlService, metaUserInterfaceService, unlockIdentifierObservable);
            case NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK:
                return new ErrorPagePlaceholderButtonNeedAuthorizationForMobilePlaybackCallback(networkPlaybackSettings, metaUserInterfaceService);
            case MOBILE_PLAYBACK_DISABLED_BY_USER:
            {
                String routeString = RouteUtil.createSettingsRoute("account");
                if (navigationService.supportNavigateToRoute(routeString))
                {
                    return new ErrorPagePlaceholderButtonNavigateToRouteCallback(navigationService, routeString);
                }
                break;
            }
            case MISSING_LOCATION:
            {
                String routeString = RouteUtil.createDeviceSettingsRoute("location");
                if (navigationService.supportNavigateToRoute(routeString))
                {
                    return new ErrorPagePlaceholderButtonNavigateToRouteCallback(navigationService, routeString);
                }
                break;
            }
            case INSUFFICIENT_EXTERNAL_PROTECTION:
                // Uses the HDCP stream, not restartPlayable, so subscribers of retryHDCP are the
                // ones told about this press.
                return new ErrorPagePlaceholderHDCPButtonRetryCallback(hdcpRetryEvent);
        }
        return null;
    }

    private String getErrorPagePlaceholderButtonText(PlayableStoppedError error)
    {
        String title;
        // CYTETOR gets the retry label and the two Flash cases get their action labels. UNKNOWN,
        // INVALID_PLAYABLE_ROUTE and FLASH_PLUGIN_BLOCKED get null, and those errors also get no
        // callback, so no button is built for them.
        switch (error)
        {
            case CYTETOR:
                title = CoreLocalizedStrings.PLAYBACK_RETRY_ACTION.get();
                break;
            case FLASH_NOT_INSTALLED:
                title = CoreLocalizedStrings.PLAYBACK_DOWNLOAD_FLASH_ACTION.get();
                break;
            case FLASH_ACCESS_BLOCKED:
                title = CoreLocalizedStrings.PLAYBACK_SETTINGS_FLASH_ACTION.get();
                break;
            default:
                title = null;
        }
        return title;
    }
    /**
     * Used for CYTETOR stops and for retryable session errors. Being static, it holds the outer
     * restartPlayable stream passed in, and each press emits one event on it.
     */
    private static class ErrorPagePlaceholderButtonRetryCallback implements Executable.Callback<MetaButton>
    {
        private final SCRATCHObservableImpl<SCRATCHNoContent> restartEvent;

        public ErrorPagePlaceholderButtonRetryCallback(SCRATCHObservableImpl<SCRATCHNoContent> restartEvent)
        {
            this.restartEvent = restartEvent;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            // Emits the shared no-content instance, so subscribers learn only that a retry was
            // asked for, not which error caused it.
            restartEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
        }

    }

    private static class ErrorPagePlaceholderHDCPButtonRetryCallback implements Executable.Callback<MetaButton>
    {
        private final SCRATCHObservableImpl<SCRATCHNoContent> hdcpEvent;

        public ErrorPagePlaceholderHDCPButtonRetryCallback(SCRATCHObservableImpl<SCRATCHNoContent> hdcpEvent)
        {
            this.hdcpEvent = hdcpEvent;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            // Each press emits one event on the stream that retryHDCP() returns.
            hdcpEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
        }
    }

    /**
     * The route is fixed when the placeholder is built, after supportNavigateToRoute has already
     * accepted it; pressing the button only navigates.
     */
    private static class ErrorPagePlaceholderButtonNavigateToRouteCallback implements Executable.Callback<MetaButton>
    {
        private final NavigationService navigationService;
        private final String routeString;

        ErrorPagePlaceholderButtonNavigateToRouteCallback(NavigationService navigationService, String routeString)
        {
            this.navigationService = navigationService;
            this.routeString = routeString;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            navigationService.navigateToRoute(routeString);
        }
    }

    private static class ErrorPagePlaceholderButtonParentalLockCallback implements Executable.Callback<MetaButton>
    {
        private final NavigationService navigationService;
        private final ParentalControlService parentalControlService;
        private final MetaUserInterfaceService metaUserInterfaceService;
        private final SCRATCHObservableImpl<String> unlockIdentifierMutableReference;

        ErrorPagePlaceholderButtonParentalLockCallback(NavigationService navigationService, ParentalControlService parentalControlService, MetaUserInterfaceService metaUserInterfaceService
        , SCRATCHObservableImpl<String> unlockIdentifierObservable)
        {
            this.navigationService = navigationService;
            this.parentalControlService = parentalControlService;
            this.metaUserInterfaceService = metaUserInterfaceService;
            this.unlockIdentifierMutableReference = unlockIdentifierObservable;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            askToUnlockParentalControlForCurrentPlayable();
        }

        void askToUnlockParentalControlForCurrentPlayable()
        {
            // The credential confirmation on the navigation service is tried first, then the meta
            // UI service with the last unlock identifier. If neither supports confirmation, the
            // press does nothing.
            if (navigationService.supportAskConfirmationWithCredentials())
            {
                ParentalControlConfirmationHelper.askForParentalControlUnlockConfirmationWithCredentials(navigationService, parentalControlService);
            }
            else if (metaUserInterfaceService.supportAskConfirmation())
            {
                // Read at press time, so an identifier emitted after the error page appeared is
                // still the one used.
                String unlockIdentifier = unlockIdentifierMutableReference.getLastResult();
                ParentalControlConfirmationHelper.askForParentalControlUnlockConfirmationWithCredentials(metaUserInterfaceService, parentalControlService, unlockIdentifier);
            }
        }
    }

    /**
     * Opens a consent dialog whose two buttons write the cellular streaming setting; within this
     * handler, neither answer emits a restart event.
     */
    private static class ErrorPagePlaceholderButtonNeedAuthorizationForMobilePlaybackCallback implements Executable.Callback<MetaButton>
    {
        private final NetworkPlaybackSettings networkPlaybackSettings;
        private final MetaUserInterfaceService metaUserInterfaceService;

        ErrorPagePlaceholderButtonNeedAuthorizationForMobilePlaybackCallback(NetworkPlaybackSettings networkPlaybackSettings, MetaUserInterfaceService metaUserInterfaceService)
        {
            this.networkPlaybackSettings = networkPlaybackSettings;
            this.metaUserInterfaceService = metaUserInterfaceService;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            showAuthorizationDialogForMobilePlayback();
        }

        void showAuthorizationDialogForMobilePlayback()
        {
            // Local final copy that the two anonymous button callbacks below capture.
            final NetworkPlaybackSettings networkPlaybackSettings = this.networkPlaybackSettings;
            MetaConfirmationDialogWithCustomState confirmationDialog = new MetaConfirmationDialogWithCustomState();
            confirmationDialog.setState(confirmationDialog.newCustomState()
                    .setTitle(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_TITLE.get())
                    .setMessage(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_TEXT.get())
                    .addButton(confirmationDialog.newButton().setText(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_POSITIVE_BUTTON_LABEL.get())
                            .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                            .setExecuteCallback(new Executable.Callback<MetaButton>()
                            {
                                @Override
                                public void onExecute(MetaButton sender)
                                {
                                    // The positive answer stores true for streaming over cellular.
                                    networkPlaybackSettings.setAllowStreamingOverCellular(true);
                                }
                            }))
                    .addButton(confirmationDialog.newCancelButton().setText(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_NEGATIVE_BUTTON_LABEL.get())
                            .setExecuteCallback(new Executable.Callback<MetaButton>()
                            {
                                @Override
                                public void onExecute(MetaButton sender)
                                {
                                    // The cancel button stores false rather than leaving the
                                    // setting untouched.
                                    networkPlaybackSettings.setAllowStreamingOverCellular(false);
                                }
                            })));
            // The dialog is fully built before it is handed over; the user's answer arrives later
            // through the button callbacks.
            metaUserInterfaceService.askConfirmation(confirmationDialog);
        }
    }

    /**
     * An inner, non-static class, so it can overwrite the outer currentSessionConfiguration; each
     * event replaces the value without any null check.
     */
    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
        {
            currentSessionConfiguration = sessionConfiguration;
        }
    }
}
