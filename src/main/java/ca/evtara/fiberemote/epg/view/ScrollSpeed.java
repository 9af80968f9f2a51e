/*
 * Estimates how fast a scrolled view moves from successive position samples and decides whether it
 * is scrolling fast. Fast scrolling is reported only after it has lasted 300 ms and is kept for
 * 300 ms after it stops. Each updatePositions call compares the new left and top with the previous
 * sample and the wall-clock time between them. isScrollingFast and getLastKnownSpeed read the
 * state that the last call left.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;

public class ScrollSpeed
{
    private final int fastScrollThresholdPx;
    private final float speedInDPRatio;

    private int lastViewTop;
    private int lastViewLeft;
    private long lastTimeStamp;
    private long firstFastScrollTimeStamp;
    private long lastFastScrollTimeStamp;

    private boolean fastScrolling;
    private float lastCurrentSpeed;

    public ScrollSpeed(Context context)
    {
        // A threshold of 500 dp per second converted to pixels; at density 2 it is 1000 px/s.
        fastScrollThresholdPx = (int) (500f * context.getResources().getDisplayMetrics().density);
        speedInDPRatio = context.getResources().getDisplayMetrics().density;
    }

    public void updatePositions(int newViewLeft, int newViewTop, boolean isJump)
    {
        final int topDiff = Math.abs(newViewTop - lastViewTop);
        final int leftDiff = Math.abs(newViewLeft - lastViewLeft);
        final long now = System.currentTimeMillis();

        // Uses the larger of the two axis moves, in px per second. Example: 30 px in 20 ms gives
        // 1500 px/s. The first call measures against time 0, so its speed is near zero.
        int diff = Math.max(topDiff, leftDiff);
        long timeDiff = (now - lastTimeStamp);
        float currentSpeed = 0;
        if (timeDiff != 0)
        {
            currentSpeed = ((float) diff / (float) timeDiff) * (float) 1000;
        }

        lastTimeStamp = now;
        lastViewTop = newViewTop;
        lastViewLeft = newViewLeft;

        // A jump clears all fast-scroll state, so its position change never counts as fast
        // scrolling.
        if (isJump)
        {
            lastCurrentSpeed = 0;
            fastScrolling = false;
            firstFastScrollTimeStamp = 0;
            lastFastScrollTimeStamp = 0;
        }
        else
        {
            fastScrolling = currentSpeed > fastScrollThresholdPx;

            if (fastScrolling)
            {
                if (firstFastScrollTimeStamp == 0)
                {
                    firstFastScrollTimeStamp = now;
                }

                // Fast speed must last 300 ms from the first fast sample before it is reported;
                // until then lastCurrentSpeed stays unchanged.
                if (now - firstFastScrollTimeStamp < 300)
                {
                    fastScrolling = false;
                }
                else
                {
                    lastFastScrollTimeStamp = now;
                    lastCurrentSpeed = currentSpeed;
                }
            }
            else
            {
                // After speed drops, fast scrolling is kept for 300 ms after the last reported
                // fast sample. Only after that is the start time cleared and the slower speed
                // recorded.
                if (now - lastFastScrollTimeStamp < 300)
                {
                    fastScrolling = true;
                }
                else
                {
                    firstFastScrollTimeStamp = 0;
                    lastCurrentSpeed = currentSpeed;
                }
            }
        }
    }

    public boolean isScrollingFast()
    {
        return fastScrolling;
    }

    public float getLastKnownSpeed()
    {
        // Converts px/s back to dp/s; 1500 px/s at density 2 gives 750.
        return (lastCurrentSpeed / speedInDPRatio);
    }
}
