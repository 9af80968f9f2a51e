/*
 * Base for two-axis fling movement: subclasses advance position and velocity in onUpdate, while
 * this class supplies the clock, the bounds and the stopping rules. setState starts a fling,
 * update is then called with each new event time, and isAtRestInsideBounds tells the caller when
 * motion has ended. Bounds start effectively unlimited on both axes until set.
 */
package ca.evtara.fiberemote.epg.view.internal;

public abstract class EpgFlingDynamics
{

    protected float currentXPosition;
    protected float currentYPosition;
    protected float currentXVelocity;
    protected float currentYVelocity;
    protected float maximumXPosition = Float.MAX_VALUE;
    protected float maximumYPosition = Float.MAX_VALUE;
    protected float minimumXPosition = -Float.MAX_VALUE;
    protected float minimumYPosition = -Float.MAX_VALUE;
    /**
     * Time of the last applied update, in the same units as eventTime; update measures each step
     * from it.
     */
    protected long lastUpdateTime = 0;

    public void setState(float currentXPosition, float currentYPosition, float currentXVelocity,
                         float currentYVelocity, long eventTime)
    {
        this.currentXVelocity = currentXVelocity;
        this.currentYVelocity = currentYVelocity;
        this.currentXPosition = currentXPosition;
        this.currentYPosition = currentYPosition;
        this.lastUpdateTime = eventTime;
        // A new state clears both stop flags, so an earlier stopX or stopY does not end this fling
        // at once.
        stoppedX = false;
        stoppedY = false;

    }

    public void setCurrentXPosition(float currentXPosition)
    {
        this.currentXPosition = currentXPosition;
    }

    public void setCurrentYPosition(float currentYPosition)
    {
        this.currentYPosition = currentYPosition;
    }

    public float getCurrentXPosition()
    {
        return currentXPosition;
    }

    public float getCurrentYPosition()
    {
        return currentYPosition;
    }

    private boolean stoppedX;
    private boolean stoppedY;

    public boolean isAtRestInsideBounds(float minimumVelocityToBeConsideredMoving, float
            amountOfOverShootAllowedWhenReachingLimits)
    {
        // At rest when both axes were stopped explicitly, or when both speeds are under the
        // threshold and each position lies within its bounds widened by the allowed overshoot;
        // with a maximum of 1000 and overshoot 20, x at 1015 gives 995 < 1000, so it is still
        // inside.
        boolean velocityIsSmall =
                Math.abs(currentXVelocity) < minimumVelocityToBeConsideredMoving && Math.abs(currentYVelocity) <
                        minimumVelocityToBeConsideredMoving;
        boolean xIsInside = (currentXPosition - amountOfOverShootAllowedWhenReachingLimits) < maximumXPosition
                && (currentXPosition + amountOfOverShootAllowedWhenReachingLimits > minimumXPosition);
        boolean yIsInside = (currentYPosition - amountOfOverShootAllowedWhenReachingLimits) < maximumYPosition &&
                (currentYPosition + amountOfOverShootAllowedWhenReachingLimits > minimumYPosition);
        boolean bothDirectionsStopped = stoppedX && stoppedY;
        return (bothDirectionsStopped || (velocityIsSmall && xIsInside && yIsInside));
    }

    public void setMaximumXPosition(float maximumXPosition)
    {
        this.maximumXPosition = maximumXPosition;
    }

    public void setMaximumYPosition(float maximumYPosition)
    {
        this.maximumYPosition = maximumYPosition;
    }


    public void update(long eventTime)
    {
        // The step is the time since the last update, capped at 50 so a long gap moves things as
        // if only 50 had passed: 1000 then 1120 gives 50. A zero step does nothing and leaves
        // lastUpdateTime unchanged.
        int timestep = (int) (eventTime - lastUpdateTime);
        if (timestep != 0)
        {
            if (timestep > 50)
            {
                timestep = 50;
            }
            onUpdate(timestep);

            // After onUpdate, an axis at or past either bound loses its velocity and
            // onBoundReached fires; the position is not clamped here, and if both axes are at
            // bounds the callback runs twice.
            if (currentXPosition >= maximumXPosition || currentXPosition <= minimumXPosition)
            {
                currentXVelocity = 0;
                onBoundReached();
            }
            if (currentYPosition >= maximumYPosition || currentYPosition <= minimumYPosition)
            {
                currentYVelocity = 0;
                onBoundReached();
            }
            lastUpdateTime = eventTime;
        }
    }

    protected abstract void onUpdate(int timestep);

    protected abstract void onBoundReached();


    public void stopX()
    {
        // Unlike reaching a bound, this sets a flag that counts toward isAtRestInsideBounds once
        // both axes are stopped, until setState clears it.
        stoppedX = true;
        currentXVelocity = 0;
    }

    public void stopY()
    {
        stoppedY = true;
        currentYVelocity = 0;
    }

}
