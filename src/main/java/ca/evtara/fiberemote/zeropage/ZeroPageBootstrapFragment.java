package ca.evtara.fiberemote.zeropage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.FibeRemoteApplicationInitializationResult;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

/**
 * First page of the bootstrap screen of a zero-page build: it tells that the application is being
 * configured, or why it could not be, with a retry. It needs nothing from the application graph.
 */
public class ZeroPageBootstrapFragment extends Fragment
{
    @InjectView(R.id.empty_view)
    SwipeableEmptyView emptyView;

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_zero_page_bootstrap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        emptyView.setMessageTitle(CoreLocalizedStrings.BOOTSTRAP_LOADING_PROGRESS_TITLE.get());
        emptyView.setMessageSubTitle("");
        emptyView.show();
        subscriptionManager.add(FibeRemoteApplication.getInstance().onInitializationEvent().subscribe(new SCRATCHObservable.Callback<FibeRemoteApplicationInitializationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, FibeRemoteApplicationInitializationResult result)
            {
                if (result.hasErrors())
                {
                    showError(result.getErrors().get(0));
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView()
    {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    private void showError(SCRATCHOperationError error)
    {
        emptyView.setMessageTitle(CoreLocalizedStrings.BOOTSTRAP_LOADING_ERROR_TITLE.get());
        emptyView.setMessageSubTitle(CoreLocalizedStrings.BOOTSTRAP_LOADING_ERROR_WITH_MASK.getFormatted(error.getCode(), error.getMessage()));
        emptyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                emptyView.setOnRefreshListener(null);
                emptyView.setMessageTitle(CoreLocalizedStrings.BOOTSTRAP_LOADING_PROGRESS_TITLE.get());
                emptyView.setMessageSubTitle("");
                FibeRemoteApplication.getInstance().initializeCore();
            }
        });
    }
}
