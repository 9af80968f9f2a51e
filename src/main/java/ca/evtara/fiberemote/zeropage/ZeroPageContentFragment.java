package ca.evtara.fiberemote.zeropage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.zeropage.ZeroPageController;
import ca.evtara.fiberemote.dynamic.page.ZeroPagePanelsPageFragment;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.view.ZeroPageTopViewAlphaOnScrollListener;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.inject.Inject;

/**
 * The zero page content: the shortcuts into the application on top of the panels of the zero-page
 * root. Scrolling the panels fades the shortcuts into the account address. A shortcut opens the
 * application on its route.
 */
public class ZeroPageContentFragment extends BaseSupportV4Fragment
{
    private static final String TAG_PANELS_PAGE = "TAG_ZERO_PAGE_PANELS_PAGE";

    @Inject
    ZeroPageController zeroPageController;
    @Inject
    ZeroPageCompatibilityVerifier verifier;

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private ZeroPageTopViewAlphaOnScrollListener onScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_zero_page_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final ZeroPageAccessViews accessViews = ButterKnife.findById(view, R.id.zero_page_access_views);
        final TextView serviceAddressView = ButterKnife.findById(view, R.id.zero_page_service_address);
        onScrollListener = new ZeroPageTopViewAlphaOnScrollListener(accessViews, serviceAddressView);

        subscriptionManager.add(accessViews.onAccessViewClicked().subscribe(new SCRATCHObservable.Callback<ZeroPageAccessViews.AccessViewInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, ZeroPageAccessViews.AccessViewInfo accessViewInfo)
            {
                FibeIntent.startBellFibeApp(verifier, getActivity(), accessViewInfo.route);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(zeroPageController.getServiceAddress().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String serviceAddress)
            {
                serviceAddressView.setText(serviceAddress);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(zeroPageController.getDynamicContentRoot().pages().subscribe(new SCRATCHObservable.Callback<PendingList<Page>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PendingList<Page> pages)
            {
                showPanels(pages);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(zeroPageController.attach());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        zeroPageController.getDynamicContentRoot().activate();
    }

    @Override
    public void onStop()
    {
        zeroPageController.getDynamicContentRoot().deactivate();
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    /**
     * The zero-page root has one page of panels; a pending list keeps the panels shown.
     */
    private void showPanels(PendingList<Page> pages)
    {
        if (!pages.isPending() && !pages.isEmpty() && pages.get(0) instanceof PanelsPage)
        {
            ZeroPagePanelsPageFragment panelsPageFragment = ZeroPagePanelsPageFragment.newInstance((PanelsPage) pages.get(0), false);
            panelsPageFragment.addOnScrollListener(onScrollListener);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.zero_page_panels_container, panelsPageFragment, TAG_PANELS_PAGE)
                    .commitAllowingStateLoss();
        }
    }
}
