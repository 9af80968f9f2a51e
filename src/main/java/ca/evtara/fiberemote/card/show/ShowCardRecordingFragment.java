/*
 * Fragment showing a recording card's choices: radio groups followed by action buttons, all built
 * at runtime from the card's meta views inside the root LinearLayout. fragmentIntent serializes
 * the card into the arguments. onCreate registers the injected controller, and onViewCreated sets
 * up layout animation and the watch-on-TV variant. Each onStart attaches the fragment to the card
 * and rebuilds root from scratch, and onStop detaches it again.
 */
package ca.evtara.fiberemote.card.show;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.RecordingCard;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.dynamic.RadioGroup;
import ca.evtara.fiberemote.dynamic.ui.MetaButton;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.gofragmentmanager.FragmentIntent;

import java.util.List;

import javax.inject.Inject;

public class ShowCardRecordingFragment extends AbstractShowCardRecordingFragment<RecordingCard> implements
        BaseRecordingCard.RecordingCardView {
    public static FragmentIntent fragmentIntent(RecordingCard scheduledRecordingCard) {
        Bundle args = new Bundle();
        // putSerializable needs RecordingCard to be Serializable; the card travels under the
        // "card" key.
        args.putSerializable("card", scheduledRecordingCard);

        return new FragmentIntent(ShowCardRecordingFragment.class, args);
    }

    @Inject
    ShowCardRecordingController showCardRecordingController;

    @InjectView(R.id.show_card_recording_root)
    LinearLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_card_recording, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupLayoutTransitions();
        tweakLayoutForWatchOnTV(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        getCard().attachRecordingCardView(this);
        // The contents are rebuilt on every start, so the old children must go first or a
        // stop/start cycle would duplicate them. With 2 radio groups and 3 buttons, root ends up
        // as group0, group1, spacer, button, button, button.
        root.removeAllViews();
        createOptions(getView(), getCard().getRadioGroups());
        createButtons(getView(), getCard().getRecordingActionButtons());
    }

    @Override
    public void onStop() {
        super.onStop();
        getCard().detachRecordingCardView(this);
    }

    private void createButtons(View view, List<MetaButton> recordingActionButtons) {
        Context context = view.getContext();

        Space spacer = new Space(context);
        // The spacer is 1 px wide and 20 dp high and separates the options from the buttons.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(1, ViewHelper.dpToPixels(20)));
        root.addView(spacer);

        for (MetaButton metaButton : recordingActionButtons) {
            createButton(context, root, metaButton);
        }
    }

    private void createOptions(View view, List<RadioGroup> radioGroups) {
        int childIndex = 0;
        for (RadioGroup radioGroup : radioGroups) {
            View radioGroupView = metaViewToAndroidView(radioGroup);
            // childIndex++ inserts the groups at indices 0, 1, ... so they keep list order ahead
            // of anything appended later.
            root.addView(radioGroupView, childIndex++);
        }
    }

    private void setupVisual() {
    }

    private void setupLayoutTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // The transition is installed once, on the first global layout, after which the
            // listener unregisters itself. CHANGING is off by default, and enableTransitionType
            // needs API 16, which is why the version check is there.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {

                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    LayoutTransition layoutTransition = new LayoutTransition();
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    root.setLayoutTransition(layoutTransition);
                }
            });

        }
    }

    private void tweakLayoutForWatchOnTV(View view) {
        // The watch-on-TV origin shows the shadow, removes the content padding and hides the
        // inherited back button; other origins keep the inflated layout as it is.
        if (getOrigin().equals(ShowCard.Origin.WATCH_ON_TV)) {
            {
                // put the shadow
                View shadow = ButterKnife.findById(view, R.id.show_card_shadow);
                shadow.setVisibility(View.VISIBLE);
            }

            {
                // no padding on content
                View content = ButterKnife.findById(view, R.id.show_card_content);
                content.setPadding(0, 0, 0, 0);
            }

            {
                // hide back button
                backButton.setVisibility(View.INVISIBLE);
            }

        }
    }

    private ShowCard.Origin getOrigin() {
        return getCard().getOrigin();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetUIState();
    }

    private void resetUIState() {
        // The work is posted to the UI thread only while the fragment is attached to an activity.
        if (getActivity() != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupVisual();
                }
            });
        }
    }

    @Override
    public String getNewRelicInteractionName() {
        return ShowCardRecordingFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is registered once for each fragment creation, using the field set by the
        // injector.
        registerController(showCardRecordingController);
    }

    @OnClick(R.id.show_card_recording_bottom_close_button)
    void onCloseButtonClick() {
        closeCard();
    }

    private void createButton(Context context, ViewGroup parent, MetaButton metaButton) {
        View buttonView = metaViewToAndroidView(metaButton);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Buttons fill the width, minus 20 dp on each side, with 15 dp below each one.
        buttonLayoutParams.bottomMargin = ViewHelper.dpToPixels(15);
        buttonLayoutParams.leftMargin = ViewHelper.dpToPixels(20);
        buttonLayoutParams.rightMargin = ViewHelper.dpToPixels(20);

        buttonView.setLayoutParams(buttonLayoutParams);

        parent.addView(buttonView);
    }
}
