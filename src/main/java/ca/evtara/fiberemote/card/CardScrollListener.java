/*
 * Drives the card screen's collapsing header from the scroll view's position. On each scroll it
 * fades the header, poster frame and background toward a squashed title section. It moves the
 * background and gradient up and slides the close and back buttons down. When scrolling ends, it
 * animates the view to fully open or fully squashed, and a touch cancels that animation. The
 * scroll range used is the scroll view's top padding minus the squashed header height.
 */
package ca.evtara.fiberemote.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.view.CardScrollView;
import ca.evtara.fiberemote.internal.view.GradientBottomView;

import com.dralanor.coffeeshop.barista.view.ObservableScrollView;

public class CardScrollListener implements View.OnTouchListener, ObservableScrollView.ScrollViewListener {
	private final ImageView imageBackground;
	private final GradientBottomView imageGradient;
	private final View squashedSection;
	private final View header;
	private final View closeBtn;
	private final View backBtn;
	private final int maxCloseIconTranslation;
	private final int squashHeaderHeight;

	private float initialmageAlpha;
	private Animator animator;
    private View imageFrame;

	public CardScrollListener(
            ImageView background, GradientBottomView imageGradient,
            View squashedSection,
            View header,
            View imageFrame,
			View closeBtn, View backBtn) {
		this.imageBackground = background;
		this.imageGradient = imageGradient;
		this.squashedSection = squashedSection;
		this.header = header;

		this.imageFrame = imageFrame;
		this.closeBtn = closeBtn;
		this.backBtn = backBtn;

		squashHeaderHeight = squashedSection.getContext().getResources().getDimensionPixelSize(R.dimen.card_header_height_squash);
		int closeBtnMarginTop = ((FrameLayout.LayoutParams)closeBtn.getLayoutParams()).topMargin;
		// Offset that brings the close button toward the squashed header's vertical centre, less
		// its top margin. For example, header 100, button 40 and margin 10 give (100 - 40) / 2 -
		// 10 = 20. The button must already be measured, or its height reads as zero.
		maxCloseIconTranslation = (squashHeaderHeight - closeBtn.getMeasuredHeight()) / 2 - closeBtnMarginTop;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
		// The background's starting alpha is captured on the first scroll and used as the upper
		// bound for every later alpha.
		if (initialmageAlpha == 0) {
			initialmageAlpha = imageBackground.getAlpha();
		}

		// For example, top padding 600 and squashed height 100 give a range of 500. The alpha
		// threshold is then 100 and the top threshold 400.
		int paddingTop = scrollView.getPaddingTop() - squashHeaderHeight;
		int alphaTreshold = (int) (paddingTop * 0.2f);
		int topThreshold = (int) (paddingTop * 0.8f);
		float maxImageTranslation = (imageBackground.getMeasuredHeight()/3);

		// Apply alpha to text
		float progressToAlignTop = bound((float)(y - topThreshold) / (float)(paddingTop - topThreshold), 0.f, 1.f);
		squashedSection.setAlpha(progressToAlignTop);

		// Apply alpha to Header
		float headerAlpha = bound(1f - ((float)y - alphaTreshold) / ((float) topThreshold - alphaTreshold), 0, 1f);
		header.setAlpha(headerAlpha);

        imageFrame.setAlpha(headerAlpha);

		// Apply alpha and translation to image
		float alpha = initialmageAlpha * headerAlpha / 2f + initialmageAlpha / 2f;
		alpha = bound(alpha, 0, initialmageAlpha);
		imageBackground.setAlpha(alpha);

		// Apply translation to image
		if (y > alphaTreshold) {
			// The image moves up in proportion to scroll past the alpha threshold, relative to the
			// scroll view's height, scaled by a third of the image height.
			float tY = -(float)(y - alphaTreshold) / (float) scrollView.getMeasuredHeight() * maxImageTranslation;
			imageBackground.setTranslationY(Math.round(tY));
			imageGradient.setTranslationY(Math.round(tY));

			// The buttons move from 0 at the top to maxCloseIconTranslation at CardScrollView's
			// maximum scroll; the view must be a CardScrollView or the cast throws.
			float btnTY = interpolate(0, ((CardScrollView)scrollView).getMaxScrollY(), y, 0, maxCloseIconTranslation);
			closeBtn.setTranslationY(btnTY);
			backBtn.setTranslationY(btnTY);
		} else {
			imageBackground.setTranslationY(0);
			imageGradient.setTranslationY(0);
			closeBtn.setTranslationY(0);
			backBtn.setTranslationY(0);
		}
	}

	private static float bound(float number, float min, float max) {
		return Math.min(Math.max(number, min), max);
	}

	private static float interpolate(float x1, float x2, float x, float y1, float y2) {
		float xDistance = x2 - x1;
		float yDistance = y2 - y1;

		// The proportion is taken from x alone, which matches the range start because the only
		// caller passes x1 as 0.
		float proportion = (x/xDistance);
		return proportion * yDistance + y1;
	}

	@Override
	public void onScrollEnd(ObservableScrollView scrollView) {
		// Snaps at 70% of the range. With range 500, scroll positions below 350 return to 0, and
		// the rest go to 500.
		int paddingTop = scrollView.getPaddingTop() - squashHeaderHeight;
		int position = (int) (paddingTop * 0.7f);
		if (scrollView.getScrollY() < position) {
			scrollToPosition(scrollView, 0);
		} else {
			scrollToPosition(scrollView, paddingTop);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Simply stop animation on touch;
		if (animator != null){
			animator.cancel();
		}
		// Returning false leaves the touch to the scroll view, so cancelling the snap never blocks
		// the user's own scroll.
		return false;
	}

	private void scrollToPosition(final ObservableScrollView scrollView, int position) {
		// No animation starts when the view is already at the target, so the field stays null and
		// onTouch has nothing to cancel.
		if (scrollView.getScrollY() != position) {
			animator = ObjectAnimator
					.ofInt(scrollView, "scrollY", position);

			animator.setDuration(2000);
            animator.setInterpolator(new DecelerateInterpolator(3));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field when the animation ends stops a later touch from
                    // cancelling an animator that has already finished.
                    CardScrollListener.this.animator = null;
                }
            });
			animator.start();
		}
	}
}
