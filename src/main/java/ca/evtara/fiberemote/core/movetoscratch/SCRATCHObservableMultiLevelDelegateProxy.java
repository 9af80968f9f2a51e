package ca.evtara.fiberemote.core.movetoscratch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

/**
 * Delegate proxy holding one observable per level. Slot 0 holds the default value;
 * each {@link Level} maps to the slot after it. The non-null slot with the highest
 * index is the one attached as delegate.
 */
public class SCRATCHObservableMultiLevelDelegateProxy<T> extends SCRATCHObservableDelegateProxy<T> implements SCRATCHCancelable
{
    public interface Level {
        int ordinal();
    }

    SCRATCHObservable<T>[] delegateByLevel;

    /**
     * For example, levelCount 3 gives 4 slots: slot 0 for the default, and level ordinals 0..2 in
     * slots 1..3.
     */
    public SCRATCHObservableMultiLevelDelegateProxy(int levelCount, T defaultValue)
    {
        delegateByLevel = new SCRATCHObservable[levelCount + 1];
        setDelegateForLevelOrdinal(0, new SCRATCHObservableImpl<T>(true, defaultValue));
    }

    public void setValueForLevel(Level level, T value)
    {
        // A null value is ignored, and the level keeps its current delegate.
        if (value != null)
        {
            // Each value gets its own observable, so setting a level again replaces the attached
            // subscription.
            setDelegateForLevel(level, new SCRATCHObservableImpl<T>(true, value));
        }
    }

    private void setDelegateForLevel(Level level, SCRATCHObservable<T> delegate)
    {
        setDelegateForLevelOrdinal(level.ordinal() + 1, delegate);
    }

    private void setDelegateForLevelOrdinal(int levelOrdinal, SCRATCHObservable<T> delegate)
    {
        // After the shift by one, a level ordinal must lie in 0..levelCount-1.
        Validate.isTrue(levelOrdinal >= 0, "Cannot be negative");
        Validate.isTrue(levelOrdinal < delegateByLevel.length, "Current level is higher than the number of level");

        SCRATCHObservable<T> newAttachedDelegate = null;
        synchronized (delegateByLevel)
        {
            delegateByLevel[levelOrdinal] = delegate;
            // The highest non-null level wins
            for (int l = delegateByLevel.length - 1; l >= 0; l--)
            {
                if (delegateByLevel[l] != null)
                {
                    newAttachedDelegate = delegateByLevel[l];
                    break;
                }
            }
            // Attaching happens under the lock, so the attached delegate always matches the latest
            // levels.
            super.setDelegate(newAttachedDelegate);
        }
    }


    @Override
    public void setDelegate(SCRATCHObservable<T> delegate)
    {
        // Delegates are only set per level
        throw new RuntimeException("Not supported: use setDelegateForLevel instead");
    }

    public void clearValueForLevel(Level level)
    {
        synchronized (delegateByLevel)
        {
            int levelOrdinal = level.ordinal() + 1;
            setDelegateForLevelOrdinal(levelOrdinal, null);
        }
    }
}
