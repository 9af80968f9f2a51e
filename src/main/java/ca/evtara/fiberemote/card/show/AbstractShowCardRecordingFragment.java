/*
 * Base screen for a show card's recording actions, generic over the card type T. onViewCreated
 * reads the card from the "card" argument, fills the title, subtitle and header, shows a
 * placeholder and then loads artwork sized to the image once it has been laid out. The
 * RecordingCardView callbacks let the card show toasts, a blocking progress dialog and
 * confirmation dialogs, and navigate; those that may arrive off the main thread are posted through
 * ThreadUtil.runOnUiThread. The card is attached in onResume and detached in onPause.
 */
package ca.evtara.fiberemote.card.show;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.Card;
import ca.evtara.fiberemote.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.dynamic.ui.MetaView;
import ca.evtara.fiberemote.dynamiccontent.ui.impl.AndroidConfirmationDialog;
import ca.evtara.fiberemote.dynamiccontent.ui.impl.AndroidMetaViewFactory;
import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.FonseDialogFragment;
import ca.evtara.fiberemote.internal.view.BlockingProgressDialog;
import ca.evtara.fiberemote.toast.FibeToastStyle;
import ca.evtara.fiberemote.toast.Toast;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.FibePicassoDrawableTarget;

public abstract class AbstractShowCardRecordingFragment<T extends Card> extends BaseFragment implements BaseRecordingCard.RecordingCardView {

    @InjectView(R.id.card_squashed_show_title)
    TextView showTitle;

    @InjectView(R.id.card_squashed_episode_duration_or_time)
    TextView subTitle;

    @InjectView(R.id.show_image_background)
    ImageView imageBackground;

    @InjectView(R.id.header)
    View header;

    @InjectView(R.id.back_button)
    protected View backButton;

    /**
     * Null until onViewCreated runs, so getCard, onPause, onResume and
     * getBackgroundPicturePlaceholder all need the view to have been created first.
     */
    private T card;

    private BlockingProgressDialog blockingProgressDialog;

    private boolean backEnabled;

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backEnabled = true;
        // Precondition: the arguments must hold a Serializable card of type T under "card". The
        // cast is unchecked, so a wrong type only fails later where the value is used as a
        // specific subclass.
        card = (T) getArguments().getSerializable("card");

        showTitle.setText(card.getTitle());

        subTitle.setText(R.string.record_information);
        subTitle.setAllCaps(true);

        header.setAlpha(1);

        // The placeholder is shown at once because the real artwork URL depends on the measured
        // size, which is only known after layout.
        GoImageLoader.loadOptimizedResource(getBackgroundPicturePlaceholder(), imageBackground, getActivity());
        imageBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first
                // to load the artwork only once.
                imageBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FibePicassoDrawableTarget fibePicassoDrawableTarget = new FibePicassoDrawableTarget(imageBackground, 0, false);
                fibePicassoDrawableTarget.showOptimizedPlaceholder(getBackgroundPicturePlaceholder());
                // The artwork URL is requested for the exact measured width and height of the
                // image view.
                GoImageLoader.newInstance(card.getPrimaryArtworkUrl(imageBackground.getMeasuredWidth(), imageBackground.getMeasuredHeight()),
                        fibePicassoDrawableTarget,
                        getActivity().getApplicationContext()).startLoading();
                // Shifts the image up by a fixed fraction of its height. For example, a measured
                // height of 738 gives 738 × 0.14417344 ≈ 106.4, which is negated and truncated to
                // -106.
                final int translation = (int) -(imageBackground.getMeasuredHeight() * 0.14417344f);
                imageBackground.setTranslationY(translation);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the blocking dialog so it does not outlive the paused screen.
        // getProgressDialog creates it if it was never shown.
        getProgressDialog().dismiss();
        card.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        card.attach();
    }

    @OnClick(R.id.back_button)
    void onBackButtonClick() {
        getSectionLoader().goBack();
    }

    protected int getBackgroundPicturePlaceholder() {
        // Picks between two fixed drawable resources depending on whether the card's content is
        // playable.
        return !card.isContentPlayable() ? 2130837827 : 2130837825;
    }

    protected T getCard() {
        return card;
    }

    @Override
    public void navigateToCard(Card card) {
        getSectionLoader().navigateToCard(card, false);
    }

    @Override
    public void displayToast(Toast toast) {
        displayToast(toast.getMessage(), FibeToastStyle.valueOf(toast.getStyle()));
    }

    @Override
    public void setLoadingIndicatorVisibility(final boolean isVisible) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    getProgressDialog().show();
                } else {
                    getProgressDialog().dismiss();
                }
            }
        });
    }

    @Override
    public void askConfirmation(MetaConfirmationDialog metaConfirmationDialog) {
        Bundle args = new Bundle();
        args.putSerializable("default_argument", metaConfirmationDialog);
        // The confirmation travels in the Bundle under "default_argument" so that onCreateDialog
        // can rebuild it. The dialog id 0 is not checked there.
        showDialog(0, args);
    }

    @Override
    protected FonseDialogFragment.Builder onCreateDialog(int which, Bundle args) {
        // Precondition: args must hold a MetaConfirmationDialog under "default_argument", as
        // askConfirmation puts it there.
        MetaConfirmationDialog dialog = (MetaConfirmationDialog) args.getSerializable("default_argument");
        return AndroidConfirmationDialog.displayConfirmationDialog(dialog);
    }

    @Override
    public void notifyRecordingUpdated() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The state-change event is posted before navigating back, both on the UI thread.
                bus.post(new ShowCardRecordingStateChangedEvent());
                getSectionLoader().goBack();
            }
        });
    }

    @Override
    public void closeCard() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSectionLoader().closeOpenedCard();
            }
        });
    }

    protected BlockingProgressDialog getProgressDialog() {
        // Lazily created once per fragment and then reused, with its message set to the saving
        // string. This needs an attached activity.
        if (blockingProgressDialog == null) {
            blockingProgressDialog = new BlockingProgressDialog(getActivity());
            blockingProgressDialog.setMessage(getActivity().getResources().getString(R.string.saving));
        }
        return blockingProgressDialog;
    }

    protected View metaViewToAndroidView(MetaView metaView) {
        // Requires a non-null root view; it is used by subclasses to turn card-provided MetaViews
        // into Android views.
        return AndroidMetaViewFactory.createAndroidView(getView().getContext(), this, metaView);
    }
}
