/*
 * An abstract card screen that inflates a card layout, fills header, squashed-header and
 * tabbed-section stubs, and keeps these views in step with a Card model. Call order matters:
 * onViewCreated builds the views and restores or provides the card, onResume attaches the card,
 * builds images and the pager and registers for updates, and onPause undoes this.
 * onSaveInstanceState stores the card, the tab, the scroll state and the unlock-dialog state for
 * the next onViewCreated. Updates reach onCardUpdated on the UI queue and refresh images, buttons
 * and the top label before the subclass hook runs. A layout listener, active between onStart and
 * onStop, sizes the scrollable lower section from the header height.
 */
package ca.evtara.fiberemote.card;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.card.view.CardButtonView;
import ca.evtara.fiberemote.card.view.CardScrollView;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.internal.view.GradientBottomView;
import ca.evtara.fiberemote.main.PlayOnTvController;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlController;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlUnlockManager;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlUnlockManagerImpl;
import ca.evtara.fiberemote.search.resultitem.LinkedChannelItem;
import ca.evtara.fiberemote.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.toast.FibeToastStyle;
import ca.evtara.fiberemote.util.FibeViewUtil;
import ca.evtara.fiberemote.util.FragmentAnimationUtil;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;
import com.dralanor.coffeeshop.barista.view.ImageViewWithRatio;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.squareup.picasso.FibePicassoDrawableTarget;

import java.util.List;

import javax.inject.Inject;

/**
 * Basic Card
 */
public abstract class BaseCardFragment<T extends Card> extends BaseFragment implements Card.OnCardUpdatedListener
{
    /**
     * These fields are not private because the members binding writes them directly; onCreate
     * already reads two of them, so injection must have happened by then.
     */
    @Inject
    CustomFontViewFactory customFontViewFactory;
    @Inject
    CardService cardService;
    @Inject
    protected TunedChannelController tunedChannelController;
    @Inject
    protected PlayOnTvController playOnTvController;
    @Inject
    ParentalControlController parentalControlController;
    @Inject
    protected NetworkStateService networkStateService;

    // Inflated View
    @InjectView(R.id.imageBackground)
    ImageView imageBackground;
    @InjectView(R.id.imageGradient)
    GradientBottomView imageGradient;
    @InjectView(R.id.secondaryImage)
    protected ImageViewWithRatio secondaryImage;
    @InjectView(R.id.secondaryImageFrame)
    protected FrameLayout secondaryImageFrame;
    /**
     * Optional layouts may omit this view, so every use checks for null.
     */
    @InjectView(R.id.shadow)
    @Optional
    View shadow;

    /**
     * Both headers are inflated into stubs in onViewCreated; squashedHeader stays null when the
     * layout has no squashed stub, and otherwise it starts fully transparent.
     */
    private View header;
    private View squashedHeader;
    /**
     * A non-null cardSections means the layout has a sections stub; it guards every use of
     * sectionPager and sectionPagerTabStrip, which are only looked up in that case.
     */
    private View cardSections;
    /**
     * Tab index restored from saved state, 0 when none, and applied each time the pager adapter is
     * set.
     */
    private int pagerTab;

    protected T card;
    /**
     * Rebuilt in every prepareCardImageLoader and set to null in onPause, so image display does
     * nothing while the fragment is paused.
     */
    protected CardImagesLoader cardImagesLoader;

    private ViewPager sectionPager;
    private FibePagerSlidingTabStrip sectionPagerTabStrip;

    @InjectView(R.id.buttonBar)
    @Optional
    ViewGroup buttonContainer;

    @InjectView(R.id.topLabel)
    @Optional
    TextView topLabel;

    private View backButton;
    private View closeButton;
    /**
     * One-shot flag read from saved state and cleared by the layout listener after it has scrolled
     * once.
     */
    private boolean scrollToMax;

    protected CardScrollView lowerSection;
    private View topHeaderContainer;
    private ParentalControlUnlockManager parentalControlUnlockManager;

    /**
     * True from the moment the unlock dialog is requested until it succeeds or is cancelled; it is
     * saved so onResume can show the dialog again after recreation, and it makes onPause hide the
     * dialog.
     */
    private boolean isDisplayingUnlockParentalControlScreen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        registerController(tunedChannelController);
        registerController(playOnTvController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getCardLayout(), container, false);
    }

    @Override
    public Animation onCreateAnimation (int transit, boolean enter, int nextAnim)
    {
        Animation anim;
        // When the shared flag is set, an empty animation of zero duration makes every transition
        // of this fragment finish at once.
        if(FragmentAnimationUtil.disableFragmentAnimations)
        {
            anim = new Animation() {};
            anim.setDuration(0);
        }
        else
        {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return anim;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The squashed stub is optional, but the header stub below is used without a null check,
        // so every card layout must contain cardHeaderStub.
        FrameLayout squashedHeaderStub = (FrameLayout) ButterKnife.findById(view, R.id.cardSquashedStub);
        if (squashedHeaderStub != null)
        {
            squashedHeader = LayoutInflater.from(getActivity()).inflate(getSquashedHeaderLayoutResource(), squashedHeaderStub, false);
            squashedHeader.setAlpha(0);
            squashedHeaderStub.addView(squashedHeader);
        }

        FrameLayout headerStub = (FrameLayout) ButterKnife.findById(view, R.id.cardHeaderStub);
        header = LayoutInflater.from(getActivity()).inflate(getHeaderLayoutResource(), headerStub, false);
        headerStub.addView(header);

        FrameLayout cardSectionsStub = (FrameLayout) ButterKnife.findById(view, R.id.cardSectionsStub);
        if (cardSectionsStub != null)
        {
            // The sections layout is added before the lookups below, so the pager and tab strip
            // are found inside it through the root view.
            cardSections = LayoutInflater.from(getActivity()).inflate(getCardSectionsLayoutResource(), cardSectionsStub, false);
            cardSectionsStub.addView(cardSections);

            sectionPager = (ViewPager) ButterKnife.findById(view, R.id.pager);
            sectionPagerTabStrip = (FibePagerSlidingTabStrip) ButterKnife.findById(view, R.id.pagerTabStrip);
        }

        // Runs after all stubs are filled, so whatever the base class does with the view tree
        // already sees the inflated header and sections.
        super.onViewCreated(view, savedInstanceState);

        if (areSectionsScrollable())
        {
            topHeaderContainer = ButterKnife.findById(view, R.id.topHeaderContainer);
            lowerSection = (CardScrollView) ButterKnife.findById(view, R.id.lower_section);
            // Without saved state, or with no stored value, the section starts unscrolled.
            scrollToMax = argExists(savedInstanceState, STATE_SCROLL) ? savedInstanceState.getBoolean(STATE_SCROLL, false) : false;
        }

        prepareGenericHeaderButtons(view);

        if (shadow != null)
        {
            // The shadow is hidden exactly when the back button in prepareGenericHeaderButtons is
            // shown.
            shadow.setVisibility(getSectionLoader().canGoBackInCard() ? View.GONE : View.VISIBLE);
        }
        supportCustomFontInPagerSlidingTabStrip();

        // A saved card takes precedence over provideCard so that a recreated fragment keeps its
        // card; the unchecked cast relies on the stored value having been this fragment's own card
        // type.
        if (argExists(savedInstanceState, CARD))
        {
            card = (T)savedInstanceState.getSerializable(CARD);
        }
        else
        {
            card = provideCard();
        }

        if (argExists(savedInstanceState, TAB))
        {
            pagerTab = savedInstanceState.getInt(TAB);
        }

        if (argExists(savedInstanceState, DISPLAYING_PARENTAL_CONTROL_STATE))
        {
            isDisplayingUnlockParentalControlScreen = savedInstanceState.getBoolean(DISPLAYING_PARENTAL_CONTROL_STATE);
        }
        // A new unlock manager is made for each view; the restored flag above is what lets
        // onResume reopen the dialog.
        parentalControlUnlockManager = new ParentalControlUnlockManagerImpl();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (lowerSection != null)
        {
            // Registered in onStart and removed in onStop, so layout passes are only handled while
            // the fragment is started; lowerSection is null when sections are not scrollable.
            lowerSection.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (lowerSection != null)
        {
            lowerSection.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    protected void prepareCardImageLoader()
    {
        // The secondary placeholder is optional, but the background provider is dereferenced
        // without a check, so subclasses must return a non-null one.
        CardPlaceHolderProvider cardSecondaryImagePlaceHolderProvider = getCardPlaceHolderProvider();
        CardPlaceHolderProvider cardBackgroundPlaceHolderProvider = getCardBackgroundPlaceHolderProvider();
        FibePicassoDrawableTarget targetSecondaryImage = new FibePicassoDrawableTarget(secondaryImage, 400.0f);
        if (cardSecondaryImagePlaceHolderProvider != null)
        {
            targetSecondaryImage.showOptimizedPlaceholder(cardSecondaryImagePlaceHolderProvider.provideLoadingImagePlaceHolderResource());
        }

        FibePicassoDrawableTarget targetBackgroundImage = new FibePicassoDrawableTarget(imageBackground, 400.0f);
        targetBackgroundImage.showOptimizedPlaceholder(cardBackgroundPlaceHolderProvider.provideLoadingImagePlaceHolderResource());

        // The frame starts invisible and is passed to the loader together with the image it holds.
        secondaryImageFrame.setVisibility(View.INVISIBLE);

        cardImagesLoader = new CardImagesLoader(getActivity(),
                imageBackground,
                targetBackgroundImage,
                secondaryImage,
                targetSecondaryImage,
                secondaryImageFrame,
                cardSecondaryImagePlaceHolderProvider,
                cardBackgroundPlaceHolderProvider);
    }

    private void displayImagesIfAvailable()
    {
        // Null after onPause and before the next prepare, so updates arriving in that window skip
        // the images.
        if (cardImagesLoader != null)
        {
            cardImagesLoader.displayImages(card, new CardImagesLoader.ImagesLoadedListener()
            {
                @Override
                public void onImagesSuccessfullyLoaded()
                {
                }

                @Override
                public void onImagePosterSuccessfullyLoaded()
                {
                    // The border is only added once the poster has loaded, and only when the
                    // subclass hook allows it, which it does by default.
                    if (showBorderOnSecondaryImage())
                    {
                        secondaryImageFrame.setBackgroundResource(R.drawable.border_small);
                    }
                }

                @Override
                public void onImageBackgroundSuccessfullyLoaded()
                {
                }
            });
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The card is attached before the static views are prepared, and the listener is
        // registered last, so updates only arrive once the loader and pager exist.
        card.attach();

        if (isDisplayingUnlockParentalControlScreen)
        {
            displayUnlockParentalControlForAllContent();
        }

        // Images and pager are rebuilt on every resume because onPause drops the loader and clears
        // both images.
        prepareStaticElementsForCard();
        card.registerOnCardUpdatedListener(this, UiThreadDispatchQueue.getSharedInstance());
    }

    protected void prepareStaticElementsForCard()
    {
        prepareCardImageLoader();
        prepareLowerSection();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Reverse of onResume: the listener goes before detach, so no update is delivered to a
        // paused fragment.
        card.unregisterOnCardUpdatedListener(this);
        card.detach();

        if (isDisplayingUnlockParentalControlScreen)
        {
            parentalControlUnlockManager.hideCurrentDialog();
        }

        cardImagesLoader = null;
        // Resource id 0 leaves both image views with no drawable while paused.
        imageBackground.setImageResource(0);
        secondaryImage.setImageResource(0);
    }

    protected abstract CardPlaceHolderProvider getCardBackgroundPlaceHolderProvider();

    protected abstract CardPlaceHolderProvider getCardPlaceHolderProvider();

    protected abstract PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent();

    protected abstract Fragment getCardSectionFragment(CardSection cardSection);

    protected abstract int getCardSectionTitleResId(CardSection cardSection);

    protected abstract int getHeaderLayoutResource();

    protected abstract int getSquashedHeaderLayoutResource();

    /**
     * The layout returned must contain R.id.pager and R.id.pagerTabStrip, because both are later
     * used without null checks.
     */
    protected int getCardSectionsLayoutResource()
    {
        return R.layout.card_sections_with_tab_strip;
    }

    protected abstract T provideCard();

    protected abstract void cardUpdated(T card);

    protected int getCardLayout()
    {
        return R.layout.card_lower;
    }

    protected ImageViewWithRatio getSecondaryImage()
    {
        return secondaryImage;
    }

    /**
     * When this returns false, topHeaderContainer and lowerSection stay null, so no layout
     * listener is registered and no scroll state is saved.
     */
    protected boolean areSectionsScrollable()
    {
        return true;
    }

    /**
     * The old card is unregistered and detached before the new one is provided, so only one card
     * is ever attached and listened to; the pager and images are not rebuilt here.
     */
    protected void reloadCard()
    {
        card.unregisterOnCardUpdatedListener(this);
        card.detach();
        card = provideCard();
        card.attach();
        card.registerOnCardUpdatedListener(this, UiThreadDispatchQueue.getSharedInstance());
    }

    protected void doCloseButtonClick(View btn)
    {
        ViewHelper.blockDoubleClicks(btn);
        getSectionLoader().closeOpenedCard();
    }

    protected void doBackButtonClick(View btn)
    {
        ViewHelper.blockDoubleClicks(btn);
        getSectionLoader().goBack();
    }

    protected T getCard()
    {
        return card;
    }

    /**
     * Refresh order is images, buttons, top label, then the subclass hook, so the hook sees the
     * base views already updated.
     */
    @Override
    public void onCardUpdated()
    {
        // Skip updates once the fragment is no longer attached to an activity
        if (getActivity() != null)
        {
            displayImagesIfAvailable();
            handleButtons(card);
            handleTopLabel(card);
            cardUpdated(card);
        }
    }

    protected CardService getCardService()
    {
        return cardService;
    }

    /**
     * This also replaces the pager adapter and moves back to pagerTab.
     */
    @Override
    public void onInvalidateCardData()
    {
        // Only the static elements of the card are refreshed
        prepareStaticElementsForCard();
    }

    protected boolean showBorderOnSecondaryImage()
    {
        return true;
    }

    protected void handleButtons(T card)
    {
        // The container is emptied and refilled on every update, so repeated updates never stack
        // buttons; an empty list hides it.
        List<CardButton> buttonList = getButtonList(card);

        if (buttonContainer != null)
        {
            buttonContainer.removeAllViews();
            buttonContainer.setVisibility(buttonList.isEmpty() ? View.GONE : View.VISIBLE);
            for (final CardButton button : buttonList)
            {
                final CardButtonView buttonView = new CardButtonView(getActivity());

                buttonView.setCardButton(button);
                // A disabled button is still shown but gets no click listener.
                if (button.isEnabled())
                {
                    buttonView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ViewHelper.blockDoubleClicks(v);

                            BaseCardFragment.this.onButtonClicked(button);
                        }
                    });
                }

                buttonContainer.addView(buttonView);
                // The subclass hook runs after each button is in the container.
                buttonAdded(buttonView, button);
            }
        }
    }

    protected List<CardButton> getButtonList(T card)
    {
        return card.getButtonList();
    }

    protected void onButtonClicked(CardButton cardButton)
    {
    }

    protected void buttonAdded(CardButtonView buttonView, CardButton button)
    {
    }

    @Override
    public void onError(CardError error)
    {
        // Every error shows the same generic warning toast, whatever the error holds.
        displayToast(CoreLocalizedStrings.GENERIC_ERROR_MESSAGE.get(), FibeToastStyle.WARNING);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Scroll state is only stored when a scrollable lower section exists; the card is always
        // stored for the restore in onViewCreated.
        if (areSectionsScrollable() && lowerSection != null)
        {
            outState.putBoolean(STATE_SCROLL, lowerSection.isScrolledToMax());
        }
        outState.putSerializable(CARD, card);

        if (cardSections != null)
        {
            // The tab is only stored when sections exist, since sectionPager is null otherwise.
            outState.putInt(TAB, sectionPager.getCurrentItem());
        }

        // Stored as a boxed Boolean and read back with getBoolean in onViewCreated.
        outState.putSerializable(DISPLAYING_PARENTAL_CONTROL_STATE, isDisplayingUnlockParentalControlScreen);
    }

    private void supportCustomFontInPagerSlidingTabStrip()
    {
        if (cardSections != null)
        {
            Typeface myTypeface = customFontViewFactory.getTypeFace(getActivity(), 8);
            // When the factory returns no typeface, the tab strip keeps its default font.
            if (myTypeface != null)
            {
                sectionPagerTabStrip.setTypeface(myTypeface, myTypeface.getStyle());
            }
        }
    }

    protected void prepareLowerSection()
    {
        if (getActivity() != null && cardSections != null)
        {
            // This local list shadows the field and is captured by the adapter, so the pager shows
            // the sections of the card held at preparation time until the next prepare.
            final List<CardSection> cardSections = card.getCardSections();

            sectionPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager())
            {
                @Override
                public Fragment getItem(int position)
                {
                    CardSection cardSection = cardSections.get(position);
                    return getCardSectionFragment(cardSection);
                }

                @Override
                public CharSequence getPageTitle(int position)
                {
                    return getCardSectionTitle(cardSections.get(position));
                }

                @Override
                public int getCount()
                {
                    return cardSections.size();
                }
            });

            sectionPagerTabStrip.setViewPager(sectionPager);
            // The offscreen limit equals the section count, so no section fragment is destroyed
            // while swiping; with 3 sections each side keeps up to 3 pages, which covers all of
            // them.
            sectionPager.setOffscreenPageLimit(cardSections.size());
            sectionPager.setCurrentItem(pagerTab);
        }
    }

    protected CharSequence getCardSectionTitle(final CardSection cardSection)
    {
        if (cardSection instanceof DynamicCardSection)
        {
            return ((DynamicCardSection) cardSection).getSectionName();
        }
        else
        {
            return getString(getCardSectionTitleResId(cardSection));
        }
    }

    /**
     * Both buttons are optional per layout; the back button is only visible when back navigation
     * inside the card is possible.
     */
    private void prepareGenericHeaderButtons(View view)
    {
        backButton = ButterKnife.findById(view, R.id.card_meta_back_button);
        if (backButton != null)
        {
            backButton.setVisibility(getSectionLoader().canGoBackInCard() ? View.VISIBLE : View.GONE);
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    doBackButtonClick(v);
                }
            });
        }

        closeButton = ButterKnife.findById(view, R.id.card_meta_close_button);
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    doCloseButtonClick(v);
                }
            });
        }
    }

    protected void handleChannelArtworkFromLinkedChannelItem(ArtworkView channelIcon, LinkedChannelItem linkedChannelItem)
    {
        if (getActivity() != null)
        {
            // The dimension caps the width requested for the artwork URL; the activity check comes
            // first because getResources needs an attached fragment.
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.card_meta_main_stb_icon_width_max);
            handleChannelArtworkFromUrl(channelIcon, linkedChannelItem.getChannelArtworkUrl(maxWidth), linkedChannelItem.getChannelCallSign());
        }
    }

    protected void handleChannelArtworkFromUrl(ArtworkView channelIcon, String url, String channelCallSign)
    {
        // The call sign is set as placeholder text for the icon, aligned left and vertically
        // centred like the logo.
        channelIcon.setPlaceHolderText(channelCallSign);
        channelIcon.setPlaceHolderGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        channelIcon.setLogoScaleType(ImageView.ScaleType.FIT_START);
        channelIcon.setArtworkUrl(url);
    }

    protected void handleTopLabel(T card)
    {
        if (topLabel != null)
        {
            final CardStatusLabel cardStatusLabel = card.getStatusLabel();
            // Three outcomes: no label flag gives GONE; a flag but a null label gives INVISIBLE,
            // which keeps the space; otherwise the label is shown with its text and colour.
            if (!card.hasStatusLabel())
            {
                topLabel.setVisibility(View.GONE);
            }
            else
            {
                if (cardStatusLabel != null)
                {
                    topLabel.setVisibility(View.VISIBLE);
                    topLabel.setText(CardHelper.getTopLabelText(cardStatusLabel));
                    topLabel.setBackgroundColor(getResources().getColor(CardHelper.getTopLabelColor(cardStatusLabel)));
                }
                else
                {
                    topLabel.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    protected void displayUnlockParentalControlForAllContent()
    {
        // The flag is set before the dialog opens so that a save while it is shown restores it;
        // success or cancel clears it.
        this.isDisplayingUnlockParentalControlScreen = true;
        parentalControlUnlockManager.unlockParentalControlsForAllContent(parentalControlController, getActivity(), new ParentalControlUnlockManager.ParentalControlUnlockManagerEventListener()
        {

            @Override
            public void onUnlockSuccess()
            {
                BaseCardFragment.this.isDisplayingUnlockParentalControlScreen = false;
            }



            @Override
            public void onUnlockCancel()
            {
                BaseCardFragment.this.isDisplayingUnlockParentalControlScreen = false;
            }
        });
    }

    protected void doLoadWatchOnDevice()
    {
        // The base version only logs; cards that support device playback override it.
        Log.d(BaseCardFragment.class.getName(), "Unsupported doLoadWatchOnDevice in base card. Review your card implementation.");
    }

    protected void onPlayOnTabletClicked()
    {
        doLoadWatchOnDevice();
    }

    protected void onPlayOnTvClicked()
    {
        tuneCardOnStb();
    }

    private void tuneCardOnStb()
    {
        // The selection dialog is used when there is no STB, more than one watchable STB, or a
        // mobile network; one STB on a non-mobile network takes the direct path.
        if (playOnTvController.hasNotAnyStb() || playOnTvController.hasMoreThanOneStbWatchableDevice()
                || networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.MOBILE)
        {
            displayPlayOnTvSelectionDialog();
        }
        else
        {
            // If the active device cannot tune, the first STB becomes active before it is switched
            // on.
            if (!playOnTvController.getActiveWatchableDevice().canTune())
            {
                playOnTvController.switchToFirstStb();
            }

            // The STB is switched on before the subclass shows content on it.
            ensureStbIsOn();
            doShowCardContentOnStbAndStartCompanion();
        }
    }

    private void ensureStbIsOn()
    {
        if (!playOnTvController.isStbOn())
        {
            playOnTvController.turnOnSTB();
        }
    }

    private void displayPlayOnTvSelectionDialog()
    {
        final PlayOnWatchableDeviceSelectionDialogFragment playOnWatchableDeviceSelectionDialog = getPlayOnWatchableDeviceSelectionDialogForCardContent();
        playOnWatchableDeviceSelectionDialog.show(getFragmentManager(), "ReceiversDialogFragment");
    }

    protected abstract void doShowCardContentOnStbAndStartCompanion();

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        // MIN_VALUE guarantees that the first layout pass runs the setup; later passes only redo
        // it when the computed padding changes.
        private int previousTopPadding = Integer.MIN_VALUE;

        @Override
        public void onGlobalLayout()
        {
            // Padding is the header height plus the header's top margin minus the lower section's
            // top margin; for example a 600 px header with a 24 px margin and a 0 px lower margin
            // gives 624.
            int topPadding = topHeaderContainer.getMeasuredHeight() + FibeViewUtil.getTopMargin(topHeaderContainer) - FibeViewUtil.getTopMargin(lowerSection);

            if (topPadding != previousTopPadding)
            {
                this.previousTopPadding = topPadding;
                lowerSection.prepare(topPadding);

                // A fresh listener is built on each padding change and serves both as the scroll
                // and the touch listener of the lower section.
                final CardScrollListener cardScrollListener = new CardScrollListener(imageBackground, imageGradient, squashedHeader, header, secondaryImageFrame, closeButton, backButton);
                lowerSection.setScrollViewListener(cardScrollListener);
                lowerSection.setOnTouchListener(cardScrollListener);
                // The lower section is only made visible once it has been prepared with the
                // current padding.
                lowerSection.setVisibility(View.VISIBLE);

                // A restored scroll is applied once, on the first qualifying layout pass.
                if (BaseCardFragment.this.scrollToMax)
                {
                    lowerSection.scrollToMax();
                    BaseCardFragment.this.scrollToMax = false;
                }
            }
        }
    };

    /**
     * Keys shared by onSaveInstanceState and onViewCreated.
     */
    private static final String STATE_SCROLL = "STATE_SCROLL";
    private static final String CARD = "CARD";
    private static final String TAB = "TAB";
    private static final String DISPLAYING_PARENTAL_CONTROL_STATE = "DISPLAYING_PARENTAL_CONTROL_STATE";
}
