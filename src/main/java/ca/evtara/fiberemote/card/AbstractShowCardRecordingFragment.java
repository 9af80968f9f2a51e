/*
 * Base fragment for a recording card screen: it fills a header with the card's title and a
 * localized subtitle, loads a background image sized to the view, and implements the callbacks the
 * recording card logic drives. The card arrives serialized in the arguments under "card" and is
 * read in onViewCreated. The artwork and card.attach() subscriptions made there collect in one
 * subscription manager, which onDestroyView cancels and replaces. A blocking progress dialog
 * exists only between onResume and onPause, so loading indicator calls outside that window do
 * nothing.
 */
package ca.evtara.fiberemote.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;
import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.dynamic.factory.AndroidConfirmationDialog;
import ca.evtara.fiberemote.dynamic.factory.AndroidMetaViewFactory;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;
import ca.evtara.fiberemote.internal.view.BlockingProgressDialog;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.squareup.picasso.FibePicassoDrawableTarget;

public abstract class AbstractShowCardRecordingFragment<T extends Card> extends BaseSupportV4Fragment implements BaseRecordingCard.RecordingCardView, SupportV4MetaViewService
{
    private T                     card;
    @InjectView(R.id.show_title)
    TextView                      showTitle;
    @InjectView(R.id.sub_title)
    TextView                      subTitle;
    @InjectView(R.id.image_background)
    ImageView                     imageBackground;
    @InjectView(R.id.header)
    View                          header;

    @InjectView(R.id.back_button)
    protected View                backButton;

    private boolean               backEnabled;
    private BlockingProgressDialog blockingProgressDialog;

    private SCRATCHSubscriptionManager   subscriptionManager = new SCRATCHSubscriptionManager();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backEnabled = true;

        // The "card" argument is required: without it card is null and setting the title below
        // throws.
        card = (T) getArguments().getSerializable("card");

        // TITLE
        showTitle.setText(card.getTitle());

        // SUB TITLE
        subTitle.setText(CoreLocalizedStrings.SHOW_CARD_RECORDING_SUBTITLE.get());
        subTitle.setAllCaps(true);

        // HEADER
        header.setAlpha(1f);

        // BACKGROUND
        GoImageLoader.loadOptimizedResource(Integer.valueOf(getBackgroundPicturePlaceholder()), imageBackground, getActivity());
        // The listener supplies a width and height to loadView, and both are passed to the artwork
        // info request and to the primary artwork URL.
        imageBackground.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(imageBackground)
        {
            @Override
            protected void loadView(final int width, final int height) {
                // Events are dispatched through the shared UiThreadDispatchQueue, and the
                // subscription joins the manager so onDestroyView cancels it.
                subscriptionManager.add(card.artworkInfo(width, height, false).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, ArtworkInfo artworkInfo) {
                                FibePicassoDrawableTarget target = new FibePicassoDrawableTarget(imageBackground, 0.f, false);

                                CardPlaceHolderProvider placeHolderProvider = new CoreResourceMapper.CardPlaceHolderProvider_Background(artworkInfo);
                                // The loading placeholder is shown first, then the primary artwork
                                // loads into the target, falling back to the no-data placeholder
                                // on error.
                                GoImageLoader.loadOptimizedResource(Integer.valueOf(placeHolderProvider.provideLoadingImagePlaceHolderResource()), imageBackground, getActivity());
                                GoImageLoader.newInstance(card.getPrimaryArtworkUrl(width, height), target, imageBackground.getContext())
                                        .setError(placeHolderProvider.provideNoDataImagePlaceHolderResource())
                                        .startLoading();

                                // Translate background up
                                float percentage = 0.14417344F;
                                int releaseOffset = (int) -(percentage * imageBackground.getMeasuredHeight());
                                imageBackground.setTranslationY(releaseOffset);
                            }
                        }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });

        // The attach subscription is held with the artwork one, so both end when the view is
        // destroyed.
        subscriptionManager.add(card.attach());


    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A new dialog is built on every resume with the saving message as default;
        // displayLoadingIndicator may replace that message.
        blockingProgressDialog = new BlockingProgressDialog(getActivity());
        blockingProgressDialog.setMessage(CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_SAVING_RECORDING.get());
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Dismissed and dropped on pause, so the indicator methods see null and skip while the
        // fragment is not resumed.
        blockingProgressDialog.dismiss();
        blockingProgressDialog = null;
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling ends every subscription made in onViewCreated; a fresh manager is installed
        // so a later onViewCreated on the same fragment can add to it.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    @OnClick(R.id.back_button)
    void onBackButtonClick() {
        // Use the default back behaviour
        getSectionLoader().goBack();
    }

    /**
     * Left empty, so confirmation requests reaching this base class are ignored.
     */
    @Override
    public void askConfirmation(MetaConfirmationDialog confirmationDialog)
    {
        // nothing to be done here
    }

    @Override
    public void askConfirmationWithCredentials(MetaConfirmationDialogWithUserCredentials metaConfirmationDialogWithUserCredentials)
    {
        // nothing to be done here
    }

    @Override
    protected SimpleFonseDialogFragment.Builder onCreateDialog(Bundle savedInstanceState)
    {
        // The bundle must be non-null and carry the confirmation dialog under "default_argument".
        final MetaConfirmationDialog confirmationDialog = (MetaConfirmationDialog) savedInstanceState.getSerializable("default_argument");
        return AndroidConfirmationDialog.displayConfirmationDialog(confirmationDialog);

    }

    protected int getBackgroundPicturePlaceholder()
    {
        // Picks one of two placeholder drawables by whether the card's content is playable; it
        // reads card, so it is valid only once onViewCreated has run.
        return !card.isContentPlayable() ? 2130837891 : 2130837889;
    }

    protected T getCard()
    {
        return card;
    }

    @Override
    public void navigateToCard(Card card) {
        getSectionLoader().navigateToCard(card, false);
    }

    @Override
    public void displayLoadingIndicator(String displayMessage)
    {
        if (blockingProgressDialog != null) {
            blockingProgressDialog.setMessage(displayMessage);
            blockingProgressDialog.show();
        }
    }

    @Override
    public void hideLoadingIndicator()
    {
        if (blockingProgressDialog != null) {
            blockingProgressDialog.dismiss();
        }
    }

    @Override
    public void notifyRecordingUpdated()
    {
        // Navigation is posted to the UI thread, so this may be called from any thread; an update
        // leaves the recording screen.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getSectionLoader().goBack();
            }
        });
    }

    @Override
    public void closeCard() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets the posted runnable finish without effect when no section
                // loader is available by the time it runs.
                SectionLoader sectionLoader = getSectionLoader();
                if (sectionLoader != null) {
                    sectionLoader.closeOpenedCard();
                }
            }
        });
    }

    protected View metaViewToAndroidView(MetaView metaView)
    {
        // Requires the fragment's view to exist, since its context is used; this fragment is
        // passed along with the meta view.
        return AndroidMetaViewFactory.createAndroidView(getView().getContext(), this, metaView);
    }
}
