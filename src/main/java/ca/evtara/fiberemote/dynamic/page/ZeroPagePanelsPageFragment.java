/*
 * A PanelsPageFragment variant that removes the backgrounds of its root and loading views and pads
 * its recycler view top and bottom. It supplies its own view holder factory and vertical panel
 * splitter. An optional ZeroPageTopViewAlphaOnScrollListener stored by addOnScrollListener is
 * attached to the recycler view from onStart to onStop and reset each time a new panel list is
 * handled, so it must be set before onStart to take effect for that start.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.dynamic.page.panel.PanelViewHolderFactory;
import ca.evtara.fiberemote.dynamic.page.panel.ZeroPagePanelViewHolderFactory;
import ca.evtara.fiberemote.dynamic.util.VerticalFlowPanelSplitterImpl2;
import ca.evtara.fiberemote.dynamic.util.ZeroPageVerticalFlowPanelSplitter;
import ca.evtara.fiberemote.view.ZeroPageTopViewAlphaOnScrollListener;

import java.util.List;

public class ZeroPagePanelsPageFragment extends PanelsPageFragment
{
    @InjectView(R.id.panels_page_root)
    View root;
    @InjectView(R.id.loading_container)
    View loadingContainer;

    /**
     * The page and header flag travel in the argument Bundle, so they survive the framework
     * recreating the fragment through its no-argument constructor.
     */
    public static ZeroPagePanelsPageFragment newInstance(PanelsPage panelsPage, boolean showHeader)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_PANELS_PAGE", panelsPage);
        args.putBoolean("ARG_SHOW_HEADER", showHeader);
        ZeroPagePanelsPageFragment fragment = new ZeroPagePanelsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PanelViewHolderFactory getPanelViewHolderFactory()
    {
        return new ZeroPagePanelViewHolderFactory(getResources().getBoolean(R.bool.is_tablet));
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only top and bottom padding come from dimension resources; the recycler view keeps its
        // current left and right padding.
        int paddingTop = getResources().getDimensionPixelSize(2131296560);
        int paddingBottom = getResources().getDimensionPixelSize(2131296559);
        root.setBackground(null);
        loadingContainer.setBackground(null);
        // With clipping to padding off, items are drawn through the padded bands while scrolling
        // instead of being cut at their edges.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getPaddingRight(), paddingBottom);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The listener is optional; when none was stored, nothing is attached.
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void onStop()
    {
        // Detaches the listener attached in onStart, so it gets no scroll events while the
        // fragment is stopped.
        if (onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        super.onStop();
    }

    @Override
    protected VerticalFlowPanelSplitterImpl2 getVerticalFlowPanelSplitter()
    {
        return new ZeroPageVerticalFlowPanelSplitter(getResources(),getActivity().getWindowManager().getDefaultDisplay());
    }

    @Override
    protected void handleNewPanels(List<Panel> newPanelList)
    {
        super.handleNewPanels(newPanelList);

        // Reset runs after the parent has handled the new list.
        if (onScrollListener != null) {
            onScrollListener.reset();
        }
    }

    private ZeroPageTopViewAlphaOnScrollListener onScrollListener;

    /**
     * Only stores the reference; it is attached on the next onStart, and a later call replaces the
     * stored one.
     */
    public void addOnScrollListener(ZeroPageTopViewAlphaOnScrollListener onScrollListener)
    {
        this.onScrollListener = onScrollListener;
    }
}
