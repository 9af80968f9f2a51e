package ca.evtara.fiberemote.help.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticController;
import ca.evtara.fiberemote.core.diagnostic.FonseServiceInfo;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The diagnostic tab: one line per service of the platform with its state, which follows the
 * checks of the diagnostic controller.
 */
public class HelpDiagnosticFragment extends BaseAnalyticsAwareFragment
{
    @Inject
    DiagnosticController diagnosticController;

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHSubscriptionManager serviceStateSubscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * getAnalyticsPageName reads the "pageName" argument set here.
     */
    public static Fragment newInstance(FonseAnalyticsEventPageName pageName)
    {
        Bundle args = new Bundle();
        args.putSerializable("pageName", pageName);

        HelpDiagnosticFragment helpDiagnosticFragment = new HelpDiagnosticFragment();
        helpDiagnosticFragment.setArguments(args);
        return helpDiagnosticFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerController(diagnosticController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_help_diagnostic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final TextView titleView = ButterKnife.findById(view, R.id.help_diagnostic_title);
        final LinearLayout servicesView = ButterKnife.findById(view, R.id.help_diagnostic_services);
        titleView.setText(CoreLocalizedStrings.APP_HELP_DIAGNOSTIC_HEADER_TITLE.get());
        subscriptionManager.add(diagnosticController.serviceStatusInfos().subscribe(new SCRATCHObservable.Callback<List<FonseServiceInfo>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<FonseServiceInfo> serviceInfos)
            {
                serviceStateSubscriptionManager.cancel();
                serviceStateSubscriptionManager = new SCRATCHSubscriptionManager();
                servicesView.removeAllViews();
                for (FonseServiceInfo serviceInfo : serviceInfos)
                {
                    servicesView.addView(createServiceView(serviceInfo));
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    private View createServiceView(FonseServiceInfo serviceInfo)
    {
        final String serviceName = serviceInfo.getComponent().getName();
        final TextView serviceView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_help_diagnostic_service, null, false);
        serviceView.setText(serviceName);
        serviceStateSubscriptionManager.add(serviceInfo.getState().subscribe(new SCRATCHObservable.Callback<FonseServiceInfo.State>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, FonseServiceInfo.State state)
            {
                serviceView.setText(serviceName + ": " + state);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
        return serviceView;
    }

    @Override
    public void onDestroyView()
    {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        serviceStateSubscriptionManager.cancel();
        serviceStateSubscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return (FonseAnalyticsEventPageName) getArguments().get("pageName");
    }
}
