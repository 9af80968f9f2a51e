/*
 * Loads a card's artwork into a background view and, when the card allows it, a poster view. It
 * waits for each view to be laid out so that the URL can be sized to the view. The two images load
 * independently through drawable targets. Each target has a callback that records completion in
 * shared flags and shows no-data placeholders on error. An optional listener hears when each image
 * succeeds and when both have finished. One instance displays images at most once.
 */
package ca.evtara.fiberemote.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dralanor.coffeeshop.barista.view.ImageViewWithRatio;
import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.FibePicassoDrawableTarget;

/**
 *
 * This class handles the logic to load images and insure they are displayed correctly
 *
 */
public class CardImagesLoader {
    private Context context;
    private ImageView imageBackground;
    private final ImageViewWithRatio imagePoster;
    private final View imagePosterFrame;
    private final CardPlaceHolderProvider cardSecondaryImagePlaceHolderProvider;
    private final CardPlaceHolderProvider cardBackgroundPlaceHolderProvider;
    private final FibePicassoDrawableTarget backgroundDrawableTarget;
    private FibePicassoDrawableTarget imagePosterDrawableTarget;

    /**
     * Set on the first displayImages call that finds the artwork URL loaded, and never reset, so
     * later calls on the same loader do nothing.
     */
    private boolean alreadyDisplayedImages;
    /**
     * These two flags are set by the image callbacks on success or error, and are read together by
     * showBackgroundAndPosterIfReady.
     */
    private boolean posterLoaded;
    private boolean backgroundLoaded;


    public CardImagesLoader(Context context,
                            ImageView imageBackground,
                            FibePicassoDrawableTarget backgroundDrawableTarget,
                            ImageViewWithRatio imagePoster,
                            FibePicassoDrawableTarget imagePosterDrawableTarget,
                            View imagePosterFrame, CardPlaceHolderProvider cardSecondaryImagePlaceHolderProvider,
                            CardPlaceHolderProvider cardBackgroundPlaceHolderProvider) {
        this.context = context;
        this.imageBackground = imageBackground;
        this.backgroundDrawableTarget = backgroundDrawableTarget;
        this.imagePoster = imagePoster;
        this.imagePosterDrawableTarget = imagePosterDrawableTarget;
        this.imagePosterFrame = imagePosterFrame;
        this.cardSecondaryImagePlaceHolderProvider = cardSecondaryImagePlaceHolderProvider;
        this.cardBackgroundPlaceHolderProvider = cardBackgroundPlaceHolderProvider;
    }

    public void displayImages(final Card card, final CardImagesLoader.ImagesLoadedListener imagesLoadedListener) {
        if (card.isPrimaryArtworkUrlLoaded() && !alreadyDisplayedImages) {
            alreadyDisplayedImages = true;
            if(card.canDisplaySecondaryArtwork()) {
                imagePosterFrame.setVisibility(View.VISIBLE);

                // Each callback is attached before its load starts so that the result of that load
                // reaches it.
                backgroundDrawableTarget.setCrossFadeDelayed(false);
                Callback backgroundCallback = new Callback() {
                    @Override
                    public void onSuccess() {
                        backgroundLoaded = true;
                        // The combined check runs before the per-image listener call, so when the
                        // background finishes last, onImagesSuccessfullyLoaded is heard before
                        // onImageBackgroundSuccessfullyLoaded.
                        showBackgroundAndPosterIfReady(imagesLoadedListener);
                        if (imagesLoadedListener != null) {
                            imagesLoadedListener.onImageBackgroundSuccessfullyLoaded();
                        }

                    }

                    @Override
                    public void onError() {
                        backgroundDrawableTarget.showOptimizedPlaceholder(cardBackgroundPlaceHolderProvider.provideNoDataImagePlaceHolderResource());
                        // An error still marks the background as finished, so the combined
                        // listener fires once both images are done, whether they loaded or failed.
                        backgroundLoaded = true;
                        showBackgroundAndPosterIfReady(imagesLoadedListener);
                    }
                };

                backgroundDrawableTarget.setCallback(backgroundCallback);
                loadBackground(card);

                imagePosterDrawableTarget.setCrossFadeDelayed(false);
                Callback posterCallback = new Callback() {
                    @Override
                    public void onSuccess() {
                        posterLoaded = true;
                        showBackgroundAndPosterIfReady(imagesLoadedListener);
                        if (imagesLoadedListener != null) {
                            imagesLoadedListener.onImagePosterSuccessfullyLoaded();
                        }

                    }

                    @Override
                    public void onError() {
                        // The poster placeholder depends on an optional provider, but a poster
                        // error always resets the background to its own placeholder as well.
                        if (cardSecondaryImagePlaceHolderProvider != null) {
                            imagePosterDrawableTarget.showOptimizedPlaceholder(cardSecondaryImagePlaceHolderProvider.provideNoDataImagePlaceHolderResource());
                        }
                        backgroundDrawableTarget.showOptimizedPlaceholder(cardBackgroundPlaceHolderProvider.provideNoDataImagePlaceHolderResource());
                        posterLoaded = true;
                        showBackgroundAndPosterIfReady(imagesLoadedListener);
                    }
                };

                imagePosterDrawableTarget.setCallback(posterCallback);
                loadPoster(card);
            } else {
                // With no poster, a background success marks both images finished, so the combined
                // listener still fires.
                Callback backgroundCallback = new Callback() {
                    @Override
                    public void onSuccess() {
                        posterLoaded = true;
                        backgroundLoaded = true;
                        showBackgroundAndPosterIfReady(imagesLoadedListener);
                        if (imagesLoadedListener != null) {
                            imagesLoadedListener.onImageBackgroundSuccessfullyLoaded();
                        }
                    }

                    @Override
                    public void onError() {
                        // This error path sets neither flag, so onImagesSuccessfullyLoaded is
                        // never called when the single background image fails.
                        backgroundDrawableTarget.showOptimizedPlaceholder(cardBackgroundPlaceHolderProvider.provideNoDataImagePlaceHolderResource());
                    }
                };
                backgroundDrawableTarget.setCallback(backgroundCallback);

                loadBackground(card);
            }
        }
    }

    /**
     * A measured width of zero means the view has not been laid out yet. In that case loading
     * waits for the next global layout pass. Otherwise it starts at once.
     */
    private void loadBackground(final Card card) {
        // If the view was not loaded yet, lets use an OnGlobalLayout Listener to load the image once measured
        if(imageBackground.getMeasuredWidth() == 0) {
            imageBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Wait until layout to call Picasso
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so that later layout passes do
                    // not start the load again.
                    imageBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    doLoadBackground(card);
                }
            });
        }else {
            doLoadBackground(card); // view was already loaded, lets call picasso directly
        }
    }

    private void loadPoster(final Card card) {
        // If the view was not loaded yet, lets use an OnGlobalLayout Listener to load the image once measured
        if(imagePoster.getMeasuredWidth() == 0) {
            imagePoster.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Wait until layout to call Picasso
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    imagePoster.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    doLoadPoster(card);
                }

            });
        }else {
            doLoadPoster(card); // view was already loaded, lets call picasso directly
        }
    }

    /**
     * Width and height are checked again because layout can still produce a zero height. The
     * placeholder is shown when either is zero or the card gives no URL.
     */
    private void doLoadBackground(final Card card) {
        String mainPictureUrl = null;

        int mesuredWidth = imageBackground.getMeasuredWidth();
        int measuredHeight = imageBackground.getMeasuredHeight();
        if(mesuredWidth  > 0 && measuredHeight > 0) {
            mainPictureUrl = card.getPrimaryArtworkUrl(mesuredWidth, measuredHeight);
        }

        if (mainPictureUrl != null) {
            GoImageLoader.newInstance(mainPictureUrl, backgroundDrawableTarget, context).startLoading();
        } else {
            // If there is no background image available, show the placeholder using the backgroundDrawableTarget
            backgroundDrawableTarget.showOptimizedPlaceholder(cardBackgroundPlaceHolderProvider.provideNoDataImagePlaceHolderResource());
        }
    }

    private void doLoadPoster(final Card card) {
        String secondaryImageUrl = null;

        boolean forceWidth;
        boolean forceHeight;
        int width;
        int height;
        ViewGroup.LayoutParams layoutParams = imagePoster.getLayoutParams();

        // A WRAP_CONTENT or MATCH_PARENT size has no fixed pixel value, so the measured size is
        // used; an explicit size is used as given. For example, layout width 200 with height
        // WRAP_CONTENT measured at 300 requests a 200 by 300 URL.
        forceWidth = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT;
        forceHeight = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT;

        width = forceWidth ? imagePoster.getMeasuredWidth() : layoutParams.width;
        height = forceHeight ? imagePoster.getMeasuredHeight() : layoutParams.height;

        if (width > 0 && height > 0) {
            secondaryImageUrl = card.getSecondaryArtworkUrl(width, height);
        }

        if (secondaryImageUrl != null) {
            GoImageLoader.newInstance(secondaryImageUrl, imagePosterDrawableTarget, context).startLoading();
        } else {
            // If there is no poster image available, load the placeholder into the imagePosterDrawableTarget
            GoImageLoader.newInstance(cardSecondaryImagePlaceHolderProvider.provideNoDataImagePlaceHolderResource(), imagePosterDrawableTarget, context).startLoading();
        }
    }

    /**
     * Fires only when both flags are true; with a listener that is null, nothing is reported.
     */
    private void showBackgroundAndPosterIfReady(final ImagesLoadedListener imagesLoadedListener) {
        if (backgroundLoaded && posterLoaded) {
            if (imagesLoadedListener != null) {
                imagesLoadedListener.onImagesSuccessfullyLoaded();
            }
        }
    }

    public interface ImagesLoadedListener {
        void onImageBackgroundSuccessfullyLoaded();
        void onImagePosterSuccessfullyLoaded();
        void onImagesSuccessfullyLoaded();
    }
}
