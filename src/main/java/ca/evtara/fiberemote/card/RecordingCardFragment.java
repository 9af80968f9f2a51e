/*
 * A card fragment that lists a recording card's choices and action buttons inside root, and closes
 * the card on request. Each onStart rebuilds root's children from the card: radio-group views at
 * the top, a 20dp spacer, one view per action button, then one footer TextView for each string the
 * card's footer observable emits. onStop cancels that subscription. Between onResume and onPause
 * the fragment is attached to the card as its RecordingCardView. Enter and exit animations post a
 * CardTransitionEvent to the activity's event bus when they end.
 */
package ca.evtara.fiberemote.card;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.main.event.CardTransitionEvent;
import ca.evtara.fiberemote.util.FragmentAnimationUtil;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class RecordingCardFragment extends AbstractShowCardRecordingFragment<RecordingCard> implements BaseRecordingCard.RecordingCardView
{
    /**
     * Set by the view injector. Every option, spacer, button and footer view is added here, and
     * onStart empties it first.
     */
    @InjectView(R.id.RecordingCard_Buttons)
    LinearLayout root;
    /**
     * Holds the footer subscription made in onStart. onStop cancels it and replaces the manager,
     * so the next onStart adds to a fresh one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * The card goes into the fragment's arguments as a Serializable under the key "card", not into
     * a field.
     */
    public static RecordingCardFragment newInstance(RecordingCard recordingCard)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", recordingCard);
        RecordingCardFragment fragment = new RecordingCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_card_recording, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The two calls below read root and backButton, so they must run after those fields are
        // bound.
        super.onViewCreated(view, savedInstanceState);
        setupLayoutTransitions();
        tweakLayoutForWatchOnTV(view);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Each onStart adds the whole set again, so without this clear a stop and start would show
        // every option and button twice.
        root.removeAllViews();
        // Options go in before the buttons and the spacer, so the radio groups stay at the top of
        // root.
        createOptions(getCard().getRadioGroups());
        createButtons(getView(), getCard().getRecordingActionButtons());
        // Each emitted string appends a centered TextView after the buttons, with the same 15dp
        // bottom and 20dp side margins the buttons use. The callback runs through the UI-thread
        // dispatch queue because it touches views.
        subscriptionManager.add(getCard().footer().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String data)
            {
                // root is null after the injector's reset has run; late footer events are then
                // dropped.
                if (root != null)
                {
                    TextView footer = new TextView(root.getContext());
                    footer.setText(data);
                    footer.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams layoutParams;
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = ViewHelper.dpToPixels(15);
                    layoutParams.leftMargin = ViewHelper.dpToPixels(20);
                    layoutParams.rightMargin = ViewHelper.dpToPixels(20);
                    footer.setLayoutParams(layoutParams);
                    root.addView(footer);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onStop()
    {
        // The subscription is cancelled before super.onStop so no footer arrives while the
        // fragment is stopping.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onStop();
    }

    private void createButtons(View view, List<MetaButton> recordingActionButtons)
    {
        // The view is used only to get a Context for the spacer.
        Context context = view.getContext();
        Space spacer = new Space(context);
        // The spacer is 1px wide and 20dp tall, and separates the options above it from the
        // buttons below.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(1, ViewHelper.dpToPixels(20)));
        root.addView(spacer);
        for (MetaButton metaButton : recordingActionButtons)
        {
            createButton(root, metaButton);
        }
    }

    private void createOptions(List<RadioGroup> oldRadioGroups)
    {
        // Inserting at 0, 1, 2 keeps the groups in list order at the front of root. For example,
        // three groups land at indexes 0, 1 and 2.
        int index = 0;
        for (RadioGroup radioGroup : oldRadioGroups)
        {
            View view = metaViewToAndroidView(radioGroup);
            root.addView(view, index);
            index++;
        }
    }

    private void setupLayoutTransitions()
    {
        // LayoutTransition.enableTransitionType needs API 16, so older devices get no CHANGING
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout()
                {
                    // The listener removes itself on the first global layout, so the transition is
                    // created and set only once.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LayoutTransition layoutTransition = new LayoutTransition();
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                    root.setLayoutTransition(layoutTransition);
                }
            });
        }
    }

    private void tweakLayoutForWatchOnTV(View view)
    {
        // Both the WATCH_ON_TV and WATCH_ON_DEVICE origins clear the bottom container's padding
        // and hide the back button. INVISIBLE keeps the button's space in the layout. Any other
        // origin leaves both unchanged.
        if (getOrigin().equals(ShowCard.Origin.WATCH_ON_TV))
        {
            // remove padding
            View bottomContainer = ButterKnife.findById(view, R.id.AbstractShowCardRecordingFragment_BottomContainer);
            bottomContainer.setPadding(0, 0, 0, 0);

            // hide back button
            backButton.setVisibility(View.INVISIBLE);
        }
        else if (getOrigin().equals(ShowCard.Origin.WATCH_ON_DEVICE))
        {
            // remove padding
            View bottomContainer = ButterKnife.findById(view, R.id.AbstractShowCardRecordingFragment_BottomContainer);
            bottomContainer.setPadding(0, 0, 0, 0);

            // hide back button
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Attaching here and detaching in onPause keeps the card from driving this view while the
        // fragment is not resumed.
        getCard().attachRecordingCardView(this);
        // resetUIState does nothing when the fragment has no activity.
        resetUIState();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getCard().detachRecordingCardView(this);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return RecordingCardFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.RecordingCard_closeButton)
    void onCloseButtonClick()
    {
        closeCard();
    }

    private void setupVisual()
    {

    }

    /**
     * Every button view gets a full-width layout with a 15dp bottom margin and 20dp left and right
     * margins, and is appended to the parent.
     */
    private void createButton(final ViewGroup parent, final MetaButton button)
    {
        View v = metaViewToAndroidView(button);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ViewHelper.dpToPixels(15);
        layoutParams.leftMargin = ViewHelper.dpToPixels(20);
        layoutParams.rightMargin = ViewHelper.dpToPixels(20);
        v.setLayoutParams(layoutParams);
        parent.addView(v);
    }

    private ShowCard.Origin getOrigin()
    {
        return getCard().getOrigin();
    }

    private void resetUIState()
    {
        if (getActivity() != null)
        {
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    setupVisual();
                }
            });
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim)
    {
        Animation animation;
        // When fragment animations are disabled, an empty animation with zero duration ends the
        // transition at once. This branch sets no listener, so no CardTransitionEvent is posted.
        if (FragmentAnimationUtil.disableFragmentAnimations)
        {
            animation = new Animation()
            {
            };
            animation.setDuration(0);
        }
        else
        {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
            // If the base class gives no animation but the transaction named one, it is loaded
            // from the nextAnim resource. With neither, null is returned and no event is posted.
            if (animation == null && nextAnim != 0)
            {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
            if (animation != null)
            {
                final CardTransitionEvent.TransitionType transitionType;
                // An entering fragment reports OPEN and a leaving one reports CLOSED.
                if (enter)
                {
                    transitionType = CardTransitionEvent.TransitionType.OPEN;
                }
                else
                {
                    transitionType = CardTransitionEvent.TransitionType.CLOSED;
                }
                // notify listeners once the card transition has finished
                animation.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        getBaseActivity().getEventBus().post(new CardTransitionEvent(transitionType));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });

                // The listener stays on the inner animation. The fragment returns an AnimationSet
                // that wraps it with shareInterpolator set to true.
                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(animation);
                animation = animSet;
            }
        }
        return animation;
    }
}
