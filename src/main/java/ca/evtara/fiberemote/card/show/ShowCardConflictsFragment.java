/*
 * Shows the recording conflicts of a RecordingConflictsCard as a column of views built from the
 * card's MetaView stream. fragmentIntent packs the card under the "card" key that the base
 * fragment reads. onStart attaches this fragment as the card's recording view, shows the loading
 * state, and subscribes to verticalFlowLayoutViews on the UI dispatch queue; each emitted list
 * rebuilds the loaded container. onStop cancels that subscription and detaches, keeping the two
 * calls paired.
 */
package ca.evtara.fiberemote.card.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.RecordingConflictsCard;
import ca.evtara.fiberemote.dynamic.ui.MetaView;
import ca.evtara.fiberemote.dynamiccontent.ui.impl.AndroidMetaViewFactory;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.gofragmentmanager.FragmentIntent;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import javax.inject.Inject;

public class ShowCardConflictsFragment extends AbstractShowCardRecordingFragment<RecordingConflictsCard> {

    @Inject
    ShowCardRecordingController recordingController;

    @InjectView(R.id.show_card_screen_loadingVerticalFlowLayout)
    LinearLayout loadingContainer;

    @InjectView(R.id.show_card_screen_loadedVerticalFlowLayout)
    LinearLayout loadedContainer;

    /**
     * Non-null only between onStart and onStop; it is used to cancel the subscription.
     */
    private SCRATCHObservable.Token verticalFlowLayoutViewsToken;

    public static FragmentIntent fragmentIntent(RecordingConflictsCard recordingConflictsCard) {
        Bundle args = new Bundle();
        // The key must be "card" because AbstractShowCardRecordingFragment.onViewCreated reads it
        // under that name.
        args.putSerializable("card", recordingConflictsCard);
        return new FragmentIntent(ShowCardConflictsFragment.class, args);
    }

    @Override
    public String getNewRelicInteractionName() {
        return ShowCardConflictsFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerController(recordingController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_show_card_conflicts, container, false);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        getCard().attachRecordingCardView(this);
        // A null list means loading: the loaded container is cleared and the loading container is
        // shown until the first emission arrives.
        updateViews(loadedContainer, null);

        verticalFlowLayoutViewsToken = getCard().verticalFlowLayoutViews()
                .subscribe(new SCRATCHObservable.Callback<List<MetaView>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, List<MetaView> eventData) {
                        updateViews(loadedContainer, eventData);
                    }
                }, UiThreadDispatchQueue.getSharedInstance());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check and reset make a second onStop without a new onStart do nothing here.
        if (verticalFlowLayoutViewsToken != null) {
            verticalFlowLayoutViewsToken.cancel();
            verticalFlowLayoutViewsToken = null;
        }
        getCard().detachRecordingCardView(this);
    }

    private void updateViews(ViewGroup viewGroup, List<MetaView> views) {
        // A null list selects the loading state; an empty list counts as loaded and shows an empty
        // container.
        boolean loading = false;
        if (views == null) {
            loading = true;
        }

        if (loading) {
            viewGroup.removeAllViews();
        } else {
            viewGroup.removeAllViews();
            for (MetaView metaView : views) {

                // MetaViews for which the factory returns null are skipped. getView() must be
                // non-null, which holds while the fragment is started.
                View view = AndroidMetaViewFactory.createAndroidView(getView().getContext(), this, metaView);
                if (view != null) {
                    viewGroup.addView(view);
                }
            }
        }
        // Visibility always toggles the two container fields, whichever viewGroup was passed in.
        ViewHelper.visbleOrGone(loadedContainer, !loading);
        ViewHelper.visbleOrGone(loadingContainer, loading);
    }
}
