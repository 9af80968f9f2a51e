/*
 * Shows a recording-conflicts card as views built from the card's vertical-flow MetaView list. A
 * progress bar stands in while that list is null or empty. onViewCreated shows the loading state
 * first, then subscribes on the UI dispatch queue, and each emitted list rebuilds loadedContainer.
 * The subscription lives from onViewCreated to onDestroyView. The fragment is attached to the card
 * as its view between onStart and onStop.
 */
package ca.evtara.fiberemote.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.card.RecordingConflictsCard;
import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.dynamic.factory.AndroidMetaViewFactory;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class RecordingConflictsCardFragment extends AbstractShowCardRecordingFragment<RecordingConflictsCard>
{
    @InjectView(R.id.RecordingConflictsCard_loadingContainer)
    ProgressBar loadingContainer;
    @InjectView(R.id.RecordingConflictsCard_loadedContainer)
    LinearLayout loadedContainer;
    /**
     * Created again in onDestroyView after cancelling, so a recreated view subscribes through a
     * fresh manager.
     */
    SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public static Fragment newInstance(RecordingConflictsCard card)
    {
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        RecordingConflictsCardFragment fragment = new RecordingConflictsCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return RecordingConflictsCardFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_card_recording_conflicts, container, false);
        // The padding is adjusted on the inflated root before it is returned.
        adjustLayoutForConsumption(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Passing null puts the fragment in the loading state before the card emits any list.
        updateViews(loadedContainer, null);
        subscriptionManager.add(getCard().verticalFlowLayoutViews().subscribe(onVerticalFlowLayoutViewsChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        getCard().attachRecordingCardView(this);
    }

    @Override
    public void onStop()
    {
        getCard().detachRecordingCardView(this);
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling here stops updates that would otherwise touch the containers after the view
        // is gone.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    private SCRATCHObservable.Callback<List<MetaView>> onVerticalFlowLayoutViewsChanged()
    {
        return new SCRATCHObservable.Callback<List<MetaView>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<MetaView> data)
            {
                updateViews(loadedContainer, data);
            }
        };
    }

    private void adjustLayoutForConsumption(View view)
    {
        // Without a card shadow only the left padding drops to 0. For example, padding of
        // 16,8,16,8 becomes 0,8,16,8.
        if (!getSectionLoader().hasCardShadow())
        {
            view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private void updateViews(ViewGroup parentContainer, List<MetaView> metaViews)
    {
        // Every call starts from an empty container, so each emission replaces the earlier views
        // instead of adding to them.
        parentContainer.removeAllViews();
        // Null and empty lists both count as loading, so an empty list shows the progress bar and
        // not an empty container.
        boolean isLoading = SCRATCHCollectionUtils.isNullOrEmpty(metaViews);
        if (!isLoading)
        {
            Context context = getActivity();
            // With no activity, no child is added, yet the visibility still switches to the loaded
            // container when the list is non-empty.
            if (context != null)
            {
                for(MetaView view : metaViews)
                {
                    View androidView = AndroidMetaViewFactory.createAndroidView(context, this, view);
                    // The factory can return null for a MetaView; that entry is skipped and the
                    // rest are still added.
                    if (androidView != null)
                    {
                        parentContainer.addView(androidView);
                    }
                }
            }
        }
        ViewHelper.visbleOrGone(loadedContainer, !isLoading);
        ViewHelper.visbleOrGone(loadingContainer, isLoading);
    }

}
