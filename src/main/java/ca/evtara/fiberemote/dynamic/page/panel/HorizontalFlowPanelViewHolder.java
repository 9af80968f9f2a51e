/*
 * Shows a horizontal flow panel as a header over a horizontally scrolling list of dynamic items. A
 * view animator switches between child 0 for the list and child 1 for the empty info. The
 * constructor sets up the recycler view once per holder, including a scroll listener that pauses
 * image loading while the list settles. On bind the base class pages items into an adapter this
 * class reuses across binds, and this class fills the header and empty info. Unbind cancels image
 * loads and clears the header.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemPageDataAdapter;
import ca.evtara.fiberemote.util.CoreResourceMapper;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class HorizontalFlowPanelViewHolder extends FlowPanelViewHolder<HorizontalFlowPanel>
{
    @InjectView(R.id.background)
    ImageView background;

    @InjectView(R.id.title)
    @Optional
    TextView title;

    @InjectView(R.id.sub_title)
    @Optional
    TextView subtitle;

    @InjectView(R.id.item_count)
    @Optional
    TextView itemCount;

    @InjectView(R.id.header_logo)
    @Optional
    ImageView headerLogo;

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;

    @InjectView(R.id.horizontal_flow_panel_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_info_title)
    TextView emptyInfoTitle;
    @InjectView(R.id.empty_info_description)
    TextView emptyInfoDescription;
    @InjectView(R.id.empty_info_action)
    TextView emptyInfoAction;

    /**
     * Pixel size requested for both width and height of the header logo artwork.
     */
    private final int logoSize;

    /**
     * Inflates without attaching to the parent; the RecyclerView attaches the item view itself.
     */
    public static HorizontalFlowPanelViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903239, parent, false);
        return new HorizontalFlowPanelViewHolder(view);
    }

    public HorizontalFlowPanelViewHolder(View view)
    {
        super(view);

        this.logoSize = view.getResources().getDimensionPixelSize(2131296348);

        // Requests tagged with the context are paused while the list settles after a fling and
        // resumed when it is idle or being dragged; the tag is the context itself, so this reaches
        // every request with that tag, not just this list's.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                Context context = recyclerView.getContext();
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    GoImageLoader.resumeTaggedRequests(context, context);
                }
                else
                {
                    GoImageLoader.pauseTaggedRequests(context, context);
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HFlowItemDecoration(view.getResources()));
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    protected void setAdapter(DynamicItemPageDataAdapter adapter)
    {
        // Skips setting the same adapter again, which would make the list drop and rebind its
        // views.
        if (!adapter.equals(recyclerView.getAdapter()))
        {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected DynamicItemPageDataAdapter getDynamicItemPageDataAdapter(HorizontalFlowPanel panel, SCRATCHSubscriptionManager subscriptionManager)
    {
        // Reuses the attached adapter and only points it at the new panel; a new one, holding this
        // bind's subscription manager, is made only when no adapter is attached yet.
        DynamicItemPageDataAdapter adapter = (DynamicItemPageDataAdapter) recyclerView.getAdapter();
        if (adapter != null)
        {
            adapter.setPanel(panel);
        }
        adapter = adapter == null
                ? new DynamicItemPageDataAdapter(subscriptionManager, panel, recyclerView.getResources())
                : adapter;
        return adapter;
    }

    @Override
    protected void doBind(final HorizontalFlowPanel panel, SCRATCHSubscriptionManager subscriptionManager)
    {
        // Base binding sets up the adapter and paging before the header and empty info are filled.
        super.doBind(panel, subscriptionManager);

        // Fills the empty-info views before any page arrives, so they are ready when showEmptyInfo
        // switches to them.
        bindEmptyInfo(panel.getEmptyInfo());

        if (headerLogo != null)
        {
            bindHeaderLogo(panel);
        }
        // doUnbind later passes 0, which removes the background drawable.
        background.setBackgroundResource(CoreResourceMapper.getResourceForBackgroundStyle(panel.getBackgroundStyle()));
        if (title != null)
        {
            ViewHelper.setTextOrGone(title, panel.getTitle());
        }
        if (subtitle != null)
        {
            ViewHelper.setTextOrGone(subtitle, panel.getSubTitle());
        }
        if (itemCount != null)
        {
            ViewHelper.setTextOrGone(itemCount, panel.getDisplayCount());
        }
    }

    @Override
    protected void showEmptyInfo()
    {
        // showEmptyInfo displays child 1 and showContent child 0, so the child order in the layout
        // decides what each shows.
        displayChildAtIndex(1);
    }

    @Override
    protected void showContent()
    {
        displayChildAtIndex(0);
    }

    @Override
    protected void doUnbind()
    {
        // Base unbind cancels paging first; then image loads stop and header text is cleared so a
        // recycled holder shows nothing from the last panel.
        super.doUnbind();
        if (headerLogo != null)
        {
            GoImageLoader.cancelRequest(headerLogo.getContext(), headerLogo);
        }
        background.setBackgroundResource(0);
        if (title != null)
        {
            title.setText(null);
        }
        if (subtitle != null)
        {
            subtitle.setText(null);
        }
        if (itemCount != null)
        {
            itemCount.setText(null);
        }
    }

    private void displayChildAtIndex(int index)
    {
        // Page events call showContent or showEmptyInfo repeatedly, so the animator is only
        // switched when the index really changes.
        int displayedChild = viewAnimator.getDisplayedChild();
        if (displayedChild != index)
        {
            viewAnimator.setDisplayedChild(index);
        }
    }

    private void bindEmptyInfo(final FlowPanelEmptyInfo emptyInfo)
    {
        // Null empty info leaves the empty views as they were, including any click listener from
        // an earlier bind.
        if (emptyInfo != null)
        {
            ViewHelper.setTextOrGone(emptyInfoTitle, emptyInfo.getTitle());
            ViewHelper.setTextOrGone(emptyInfoDescription, emptyInfo.getDescription());
            ViewHelper.setTextOrGone(emptyInfoAction, emptyInfo.getDisplayRoute());
            // The listener captures this bind's empty info, replacing one set by an earlier bind.
            emptyInfoAction.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    emptyInfo.execute();
                }
            });
        }
    }

    private void bindHeaderLogo(HorizontalFlowPanel panel)
    {
        // Asks for a square logo of logoSize; an empty URL hides the logo instead of loading it.
        LogoInfo headerLogoInfo = panel.getHeaderLogoInfo(logoSize, logoSize);
        String artworkUrl = headerLogoInfo.getArtworkUrl();
        if (SCRATCHStringUtils.isNotEmpty(artworkUrl))
        {
            // Visibility is set on every bind because a recycled holder may have hidden the logo
            // for an earlier panel.
            headerLogo.setVisibility(View.VISIBLE);
            GoImageLoader.newInstance(artworkUrl, headerLogo, headerLogo.getContext())
                    .startLoading();
        }
        else
        {
            headerLogo.setVisibility(View.GONE);
        }
    }
}
