package ca.evtara.fiberemote.boot;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.FibeRemoteApplicationInitializationResult;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.RouteHolder;
import ca.evtara.fiberemote.navigation.NavigationSectionHelper;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.zeropage.ZeroPageActivity;
import ca.evtara.fiberemote.zeropage.ZeroPageBootstrapPagerAdapter;
import ca.evtara.fiberemote.zeropage.ZeroPagePreferences;
import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteClient;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.inject.Inject;

/**
 * The launcher. It waits for FibeRemoteApplication's initialization event, then for the session
 * configuration, and opens the last used section (Home on a first run), or the zero page in a
 * zero-page build. A route given by another application, a fonse:// link and a local notification
 * being opened are handed on to that section. Errors are shown with a retry.
 */
public class BootstrapActivity extends AppCompatActivity
{
    /**
     * The extra names that FibeIntent writes and BaseFibeActivity reads.
     */
    private static final String EXTRA_ROUTE = "EXTRA_ROUTE";
    private static final String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";
    private static final String ARGS_NOTIFICATION_ID_KEY = "ARGS_NOTIFICATION_ID_KEY";

    @Inject
    RouteHolder routeHolder;
    @Inject
    NavigationMenu navigationMenu;
    @Inject
    SCRATCHObservableStateImpl<SessionConfiguration> sessionConfigurationSCRATCHObservable;
    @Inject
    AuthenticationService authenticationService;

    @InjectView(R.id.loading_progress_bar)
    @Optional
    ProgressBar loadingProgressBar;
    @InjectView(R.id.info_text_view)
    @Optional
    TextView infoTextView;
    @InjectView(R.id.empty_view)
    @Optional
    SwipeableEmptyView emptyView;
    @InjectView(R.id.view_pager_3)
    @Optional
    ViewPager viewPager;

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Opens the application through this activity, which reports the notification to the section
     * it opens.
     */
    public static PendingIntent createLocalNotificationContentIntent(Context context, String notificationId)
    {
        final Intent intent = new Intent(context, BootstrapActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // One request code per notification, so each keeps its own id.
        return PendingIntent.getActivity(context, notificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ZeroPageRemoteClient.isZeroPage() ? R.layout.activity_zero_page_bootstrap : R.layout.activity_bootstrap);
        ButterKnife.inject(this);
        if (viewPager != null)
        {
            viewPager.setAdapter(new ZeroPageBootstrapPagerAdapter(getSupportFragmentManager()));
        }
        showLoading();

        // The last result is replayed, so an initialization already finished is seen at once.
        subscriptionManager.add(FibeRemoteApplication.getInstance().onInitializationEvent().subscribe(new SCRATCHObservable.Callback<FibeRemoteApplicationInitializationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, FibeRemoteApplicationInitializationResult result)
            {
                onFibeRemoteApplicationInitialized(result);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    protected void onDestroy()
    {
        subscriptionManager.cancel();
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Called with every initialization result, failed ones included.
     */
    protected void onFibeRemoteApplicationInitialized(FibeRemoteApplicationInitializationResult applicationInitializationResult)
    {
        if (applicationInitializationResult.hasErrors())
        {
            showError(applicationInitializationResult.getErrors().get(0), new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    showLoading();
                    FibeRemoteApplication.getInstance().initializeCore();
                }
            });
            return;
        }

        applicationInitializationResult.getGraph().inject(this);
        // The navigation menu knows the sections of the session only once its configuration is
        // no longer pending.
        subscriptionManager.add(sessionConfigurationSCRATCHObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHObservableStateData<SessionConfiguration> state)
            {
                if (state.isPending())
                {
                    showLoading();
                }
                else if (state.hasErrors())
                {
                    showError(state.getErrors().get(0), new SwipeRefreshLayout.OnRefreshListener()
                    {
                        @Override
                        public void onRefresh()
                        {
                            showLoading();
                            authenticationService.refreshSession();
                        }
                    });
                }
                else
                {
                    token.cancel();
                    openFirstScreen();
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    private void openFirstScreen()
    {
        final Intent intent;
        if (ZeroPageRemoteClient.isZeroPage())
        {
            intent = ZeroPageActivity.newIntent(this);
        }
        else
        {
            intent = NavigationSectionHelper.getIntentForLastUsedSection(this, navigationMenu);
            // A fonse:// link is handed on as a route, which the section follows once it is resumed.
            final String persistableRoute = getIntent().getData() != null ? getIntent().getDataString() : getIntent().getStringExtra(EXTRA_ROUTE);
            if (StringUtils.isNotBlank(persistableRoute))
            {
                final Route route = new Route(persistableRoute);
                routeHolder.setRoute(route);
                intent.putExtra(EXTRA_ROUTE, route);
                ZeroPagePreferences.setNavigateToRoute(this, true);
            }
            final String notificationId = getIntent().getStringExtra(EXTRA_NOTIFICATION_ID);
            if (notificationId != null)
            {
                intent.putExtra(ARGS_NOTIFICATION_ID_KEY, notificationId);
            }
        }
        startActivity(intent);
        finish();
    }

    private void showLoading()
    {
        if (loadingProgressBar != null)
        {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        if (infoTextView != null)
        {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(CoreLocalizedStrings.BOOTSTRAP_LOADING_PROGRESS_TITLE.get());
        }
        if (emptyView != null)
        {
            emptyView.hide();
        }
    }

    private void showError(SCRATCHOperationError error, SwipeRefreshLayout.OnRefreshListener retry)
    {
        if (loadingProgressBar != null)
        {
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (infoTextView != null)
        {
            infoTextView.setVisibility(View.GONE);
        }
        if (emptyView != null)
        {
            emptyView.setMessageTitle(CoreLocalizedStrings.BOOTSTRAP_LOADING_ERROR_TITLE.get());
            emptyView.setMessageSubTitle(CoreLocalizedStrings.BOOTSTRAP_LOADING_ERROR_WITH_MASK.getFormatted(error.getCode(), error.getMessage()));
            emptyView.setOnRefreshListener(retry);
            emptyView.show();
        }
    }
}
