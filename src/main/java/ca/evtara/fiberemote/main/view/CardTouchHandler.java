/*
 * Turns a rightward horizontal drag on a card container into a swipe that either closes the card
 * or snaps it back. onInterceptTouchEvent arms the swipe on a down event and returns true once a
 * move qualifies. From then on, onTouchEvent slides the container, clamped between 0 and maxX. On
 * release, the card animates shut and the listener is notified, or it returns to rest. The shared
 * state field links the two callbacks. A hardware layer is kept on the container from the moment
 * the swipe is claimed until the last animation ends.
 */
package ca.evtara.fiberemote.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.TouchHandler;

public class CardTouchHandler implements TouchHandler
{
    private enum State
    {
        IDLE,
        SWIPE
    }

    public interface CardClosedListener
    {
        void onCardClosed();
    }

    /**
     * These are the raw screen coordinates of the down event, used as the origin for the swipe
     * test.
     */
    private float currentX;
    private float currentY;
    private int moveCount;

    private State state;

    private CardClosedListener cardClosedListener;

    private final View cardFragmentContainer;

    /**
     * Holds the raw X of the previous move, so each move applies only the change since the last
     * one.
     */
    private float swipePositionX;

    /**
     * The largest translation the card may reach. It is also the close target and, divided by
     * three, the close threshold.
     */
    private float maxX;

    private int swipeThreshold;

    public CardTouchHandler(CardClosedListener cardClosedListener, View cardFragmentContainer)
    {
        this.cardClosedListener = cardClosedListener;
        this.cardFragmentContainer = cardFragmentContainer;
        maxX = cardFragmentContainer.getResources().getDimension(R.dimen.stickycard_max_translationX);
        // 30 dp converted to pixels, for example 60 px at density 2.0.
        swipeThreshold = (int) (30 * cardFragmentContainer.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, ViewGroup touchedView)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = State.SWIPE;
                currentX = event.getRawX();
                currentY = event.getRawY();
                moveCount = 0;
                // Stops ancestors such as a drawer from taking over the gesture while it may still
                // become a card swipe.
                touchedView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                // Claims the gesture only when the finger has moved right by more than the
                // threshold, more horizontally than vertically, and after at least three moves.
                // For example, with a 60 px threshold, a move from x 100 to 170 and y 200 to 230
                // qualifies.
                if (state == State.SWIPE && Math.abs(event.getRawX() - currentX) > swipeThreshold && Math.abs(event.getRawX() - currentX) > Math.abs(event.getRawY() - currentY) && event.getRawX() > currentX && moveCount > 2) {
                    prepareForSwipe(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state = State.IDLE;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state == State.SWIPE) {
                    move(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (state == State.SWIPE) {
                    currentX = event.getRawX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == State.SWIPE) {
                    triggerEndOfSwipe();
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Resets the swipe origin to the current point, so the card starts moving from here instead of
     * jumping by the distance already travelled.
     */
    private void prepareForSwipe(MotionEvent event)
    {
        cardFragmentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        swipePositionX = event.getRawX();
    }

    private void move(MotionEvent event)
    {
        // For example, with previous X 100, current X 130 and translation 50, the card moves to
        // 80. The result is then clamped to 0..maxX, so the card never goes left of its rest
        // place.
        float delta = event.getRawX() - swipePositionX;
        swipePositionX = event.getRawX();
        float newFragmentX = cardFragmentContainer.getTranslationX() + delta;
        newFragmentX = bound(newFragmentX, 0, maxX);
        cardFragmentContainer.setTranslationX(newFragmentX);
    }

    private void triggerEndOfSwipe()
    {
        final Animator.AnimatorListener listener = new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                endOfSwipe();
            }
        };

        // Past a third of maxX the card closes. With maxX 300, a release at 120 closes it, while a
        // release at 90 snaps back.
        if (cardFragmentContainer.getTranslationX() > maxX / 3)
        {
            cardFragmentContainer.animate().translationX(maxX).setListener(
                    new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            if (cardClosedListener != null)
                            {
                                cardClosedListener.onCardClosed();
                            }
                            // After the listener is told, the card slides back to 0, so the same
                            // container stays in place. endOfSwipe runs only when that return
                            // ends.
                            cardFragmentContainer.animate().translationX(0).setListener(listener).start();
                        }
                    }).start();
        }
        else
        {
            cardFragmentContainer.animate().translationX(0).setListener(listener).start();
        }
    }

    private void endOfSwipe()
    {
        // State returns to IDLE and the normal layer is restored only here, once the last
        // animation has finished.
        state = State.IDLE;
        cardFragmentContainer.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    private static float bound(float value, float lowerLimit, float upperLimit)
    {
        return Math.min(Math.max(value, lowerLimit), upperLimit);
    }

}
